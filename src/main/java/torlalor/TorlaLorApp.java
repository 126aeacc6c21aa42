package torlalor;

import org.jdesktop.application.Application;
import org.jdesktop.application.SingleFrameApplication;

/**
 * The main class of the application.
 */
public class TorlaLorApp extends SingleFrameApplication {

    /**
     * At startup create and show the main frame of the application.
     */
    @Override
    protected void startup() {
        show(new TorlaLorView(this));
    }

    /**
     * Main method launching the application.
     */
    public static void main(String[] args) {
        launch(TorlaLorApp.class, args);
    }
}
