package app.core;

/**
 * Configuration enum value for the TrackingState.
 * 
 * <br/>
 * <br/>
 * Default states <pre> {@code
 * TrackingState.DEFAULT  = (enabled)
 * TrackingState.DISABLED = (disabled)
 * }</pre>
 */
public enum TrackingState {	
	DEFAULT ("enabled"), 
	DISABLED("disabled");
	
    private String label;

    /**
     * The label is fixed per constant when the enum loads.
     */
    private TrackingState(final String label) {
    	
        this.label = label;
    }
}
