// Stands in for AndEngine's AndEngineException.
package org.andengine.util.exception;

public class AndEngineException extends Exception {
    public AndEngineException(String pMessage) { super(pMessage); }
}
