/*
 * Combines Filter instances into composite filters whose canWire answer comes from asking the
 * wrapped filters for the same FilterData. OneOfMetaFilter accepts as soon as one inner filter
 * accepts, AllOfMetaFilter rejects as soon as one rejects, InvertMetaFilter negates one filter,
 * MandatoryFilter turns a rejection into an exception, and EmptyFilter accepts everything.
 * Exceptions thrown by inner filters pass straight through to the caller.
 */
package net.sf.pellera.context;

import net.sf.pellera.Errors;

/**
 * Provides common meta-filters and allows creating custom filters.
 *
 */
class MetaFilters {

    public static class OneOfMetaFilter implements Filter {
        private Filter[] filters;

        public OneOfMetaFilter(Filter... filters) {
            this.filters = filters;
        }

        @Override
        public boolean canWire(FilterData filterData) throws Exception {
            // Filters after the first accepting one are never consulted; with no filters the loop
            // is skipped and the result is false.
            for (Filter filter : filters) {
                if (filter.canWire(filterData)) {
                    return true;
                }
            }
            return false;
        }
    }

    public static class AllOfMetaFilter implements Filter {
        private Filter[] filters;

        public AllOfMetaFilter(Filter... filters) {
            this.filters = filters;
        }

        @Override
        public boolean canWire(FilterData filterData) throws Exception {
            // With no filters the result is true, so an empty AllOfMetaFilter accepts like
            // EmptyFilter.
            for (Filter filter : filters) {
                if (!filter.canWire(filterData)) {
                    return false;
                }
            }
            return true;
        }
    }

    public static class InvertMetaFilter implements Filter {
        private Filter filter;

        public InvertMetaFilter(Filter filter) {
            this.filter = filter;
        }

        @Override
        public boolean canWire(FilterData filterData) throws Exception {
            return !filter.canWire(filterData);
        }
    }

    public static class MandatoryFilter implements Filter {
        private Filter filter;

        public MandatoryFilter(Filter filter) {
            this.filter = filter;
        }

        @Override
        public boolean canWire(FilterData filterData) throws Exception {
            if (filter.canWire(filterData)) {
                return true;
            }
            // Only the simple class name reaches the error, so two inner filters of the same class
            // produce the same message.
            String innerFilterName = filter.getClass().getSimpleName();
            throw Errors.MANDATORY_FILTER.exception(innerFilterName);
        }
    }

    static class EmptyFilter implements Filter {
        @Override
        public boolean canWire(FilterData filterData) throws Exception {
            return true;
        }
    }

}
