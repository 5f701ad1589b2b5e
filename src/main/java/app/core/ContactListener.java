package app.core;

/**
 * Declares no methods, so implementing it adds no behavior.
 */
public interface ContactListener {

}
