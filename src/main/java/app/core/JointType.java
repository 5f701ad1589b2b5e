package app.core;

/**
 * All possible joint types.
 */
public enum JointType {
	/**
	 * Declaration order fixes ordinals; append new types at the end to keep existing ordinals.
	 */
	UNKNOWN_JOINT,
	REVOLUTE_JOINT,
	PRISMATIC_JOINT,
	DISTANCE_JOINT,
	PULLEY_JOINT,
	MOUSE_JOINT,
	GEAR_JOINT,
}
