package ln.ui_node.window.master;

/** Stand-in for the maker's window decorations; the names are those of JavaFX's StageStyle. */
public enum MasterWindowDecorationType {
    UNDECORATED
}
