/*
 * Declares an empty class in the model package, with no members.
 */
package model;

public class ETCS_Constants {
}
