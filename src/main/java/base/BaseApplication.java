package base;

import android.app.Application;

/**
 * The application class App extends.
 */
public class BaseApplication extends Application {
}
