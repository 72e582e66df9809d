package unnamed;

import android.support.v7.app.AppCompatActivity;

/**
 * Base of the app's activities. OTHER_PROBLEMS is the broadcast after which the error report
 * dialog is offered.
 */
public class BaseActivity extends AppCompatActivity {
    public static final String OTHER_PROBLEMS = "BaseActivity.OTHER_PROBLEMS"; // the action ErrorReporter sends
}
