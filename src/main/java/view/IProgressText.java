package view;

/**
 * Represents an element that has progress text.
 */
public interface IProgressText {

}
