package view;

/**
 * There are exactly two constants, before and after, and nothing else.
 */
enum shiftPos {
	before, after;
}
