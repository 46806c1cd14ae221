/*
 * Supplies one shared Mocker, created on the first request. If the Mockito class can be loaded,
 * the Mocker delegates to Mockito.mock; otherwise the first request throws MOCKER_NOT_SET. A
 * failed request leaves the field null, so every later request checks the classpath again.
 */
package net.sf.pellera.context;

import net.sf.pellera.Errors;

import org.mockito.Mockito;

class DefaultMockers {

    private static Mocker defaultMocker;
    
    static Mocker getDefaultMocker() {
        
        if(defaultMocker == null){
            
            initializeDefaultMocker();
        }
        
        return defaultMocker;
        
    }


    private static void initializeDefaultMocker() {
        
        if(isMockitoInClassPath()){
            
            defaultMocker = new MockitoMocker();
            return;
        }
        
        throw Errors.MOCKER_NOT_SET.exception();
    }


    private static boolean isMockitoInClassPath() {

        try{
            
            Class.forName("org.mockito.Mockito");
            return true;
        } 
        catch (ClassNotFoundException e) {
            return false;
        }
    }
    
    static class MockitoMocker implements Mocker {

        @Override
        public Object mock(Class<?> classToMock) {
            return Mockito.mock(classToMock);
        }
    } 
}
