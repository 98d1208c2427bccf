package ln.ui_visual.splash;

import java.io.ByteArrayInputStream;

import javafx.scene.control.ProgressBar;
import javafx.scene.image.ImageView;
import javafx.scene.layout.VBox;

import ln.base_binding.object.ObjectProperty;
import ln.base_data.other.Image;
import ln.base_data.text.Identifier;
import ln.ui_node.control.progress.BackgroundTask;
import ln.ui_visual.Visual;

/** Stand-in for the maker's splash view: an image above the progress of a background task. */
public final class SplashView extends Visual {

    private final ObjectProperty<BackgroundTask<?>> task = new ObjectProperty<>();
    private final ObjectProperty<Image> image = new ObjectProperty<>();
    private final ObjectProperty<Integer> imageFitWidth = new ObjectProperty<>();
    private final ObjectProperty<Integer> imageFitHeight = new ObjectProperty<>();

    public SplashView(Identifier id) {
        super(id);
        ImageView view = new ImageView();
        ProgressBar progress = new ProgressBar();
        progress.setMaxWidth(Double.MAX_VALUE);
        image.addChangeListener((property, oldImage, newImage) -> view.setImage(new javafx.scene.image.Image(
                new ByteArrayInputStream(newImage.data()), newImage.width(), newImage.height(), false, true)));
        imageFitWidth.addChangeListener((property, oldWidth, newWidth) -> view.setFitWidth(newWidth));
        imageFitHeight.addChangeListener((property, oldHeight, newHeight) -> view.setFitHeight(newHeight));
        task.addChangeListener((property, oldTask, newTask) -> progress.progressProperty().bind(newTask.progressProperty()));
        getChildren().add(new VBox(view, progress));
    }

    public ObjectProperty<BackgroundTask<?>> propTask() {
        return task;
    }

    public ObjectProperty<Image> propImage() {
        return image;
    }

    public ObjectProperty<Integer> propImageFitWidth() {
        return imageFitWidth;
    }

    public ObjectProperty<Integer> propImageFitHeight() {
        return imageFitHeight;
    }
}
