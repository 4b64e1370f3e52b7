package model;

/**
 * NOK until construction or loading completes, then OK.
 */
public enum Project$CreationStates {
  NOK,
  OK;
}
