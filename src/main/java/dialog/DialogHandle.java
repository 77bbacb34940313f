package dialog;

/** The dialog a helper keeps hold of; nothing in the code reads a member of it. */
public interface DialogHandle {
}
