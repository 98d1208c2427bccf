package ln.ui_visual;

import java.util.Locale;
import java.util.function.BiFunction;

import javafx.stage.Stage;
import javafx.stage.StageStyle;

import ln.base_data.i18n.UIText;
import ln.ui_node.UINodeService;
import ln.ui_node.window.UIWindowContext;
import ln.ui_node.window.master.MasterWindowDecorationType;
import ln.ui_node.window.master.UIFrame;

/** Stand-in for the maker's application base: shows the visual it creates in a frame of its own. */
public abstract class AbstractVisualBasedApplication {

    private final UIText title;
    private final boolean resizable;
    private final boolean alwaysOnTop;
    private final MasterWindowDecorationType decorationType;
    private final BiFunction<AbstractVisualBasedApplication, Locale, UIWindowContext> contextFactory;

    protected AbstractVisualBasedApplication(UIText title, boolean resizable, boolean alwaysOnTop,
            MasterWindowDecorationType decorationType,
            BiFunction<AbstractVisualBasedApplication, Locale, UIWindowContext> contextFactory) {
        this.title = title;
        this.resizable = resizable;
        this.alwaysOnTop = alwaysOnTop;
        this.decorationType = decorationType;
        this.contextFactory = contextFactory;
    }

    protected abstract Visual createVisualRoot(UIFrame frame);

    /** Shows the frame, packed and centred on screen; runs on the JavaFX thread. */
    public void start() {
        Stage stage = new Stage(StageStyle.valueOf(decorationType.name()));
        stage.setTitle(title.toString());
        stage.setResizable(resizable);
        stage.setAlwaysOnTop(alwaysOnTop);
        UIFrame frame = new UIFrame(stage, contextFactory.apply(this, Locale.getDefault()));
        frame.setContent(createVisualRoot(frame));
        frame.pack();
        UINodeService.get().centerWindowOnScreen(frame);
        stage.show();
    }
}
