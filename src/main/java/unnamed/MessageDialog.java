/*
 * Builds a dialog from one inflated layout, where the title, message, custom body and negative
 * button are made visible by their setters. A button click hands the dialog to that button's
 * listener, which has to dismiss it itself. Without a listener the positive button dismisses and
 * the negative one cancels, so only the negative one reaches the cancel listener. Colours and the
 * cancel listener are stored first and applied later, by init and show.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.LayoutRes;
import android.support.annotation.StringRes;
import android.support.v7.app.AppCompatDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.mada.madatv.R;

/**
 * The app's message dialog: a title, a message or a custom body, and up to two buttons whose
 * actions get the dialog. Without a positive action the positive button only dismisses.
 */
public class MessageDialog extends AppCompatDialog {

    /**
     * A button action.
     */
    public interface DialogListener {
        void onAction(MessageDialog dialog);
    }

    /**
     * The view that takes the focus when the dialog is shown; 0 leaves the positive button focused.
     */
    public int inputFieldId;
    /**
     * Installed in show, so it can be assigned at any time before the dialog is shown.
     */
    public DialogInterface.OnCancelListener cancelListener;

    private final View rootView;
    private final TextView titleView;
    private final TextView messageView;
    private final ViewGroup contentView;
    private final TextView positiveButton;
    private final TextView negativeButton;
    private DialogListener positiveListener;
    private DialogListener negativeListener;
    /**
     * Null keeps the layout's own colour.
     */
    private Integer backgroundColor;
    private Integer titleColor;

    public MessageDialog(Context context) {
        super(context);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        // Inflated with no parent; setContentView places it in the dialog window.
        rootView = LayoutInflater.from(context).inflate(R.layout.dialog_message, null);
        setContentView(rootView);
        titleView = (TextView) rootView.findViewById(R.id.dialogTitle);
        messageView = (TextView) rootView.findViewById(R.id.dialogMessage);
        contentView = (ViewGroup) rootView.findViewById(R.id.dialogContent);
        positiveButton = (TextView) rootView.findViewById(R.id.positiveButton);
        negativeButton = (TextView) rootView.findViewById(R.id.negativeButton);
        positiveButton.setOnClickListener(v -> {
            if (positiveListener != null) {
                positiveListener.onAction(this);
            } else {
                dismiss();
            }
        });
        negativeButton.setOnClickListener(v -> {
            if (negativeListener != null) {
                negativeListener.onAction(this);
            } else {
                // Unlike dismiss, cancel fires the cancel listener installed in show.
                cancel();
            }
        });
    }

    /**
     * Only stores the colours; init must be called afterwards to apply them.
     */
    public void setColors(int backgroundColor, int titleColor) {
        this.backgroundColor = backgroundColor;
        this.titleColor = titleColor;
    }

    /**
     * Applies the colours given by setColors.
     */
    public void init() {
        if (backgroundColor != null) {
            rootView.setBackgroundColor(backgroundColor);
        }
        if (titleColor != null) {
            titleView.setTextColor(titleColor);
        }
    }

    @Override
    public void setTitle(@StringRes int title) {
        setTitle(getContext().getString(title));
    }

    @Override
    public void setTitle(CharSequence title) {
        titleView.setText(title);
        titleView.setVisibility(View.VISIBLE);
    }

    public void setMessage(@StringRes int message) {
        setMessage(getContext().getString(message));
    }

    public void setMessage(CharSequence message) {
        messageView.setText(message);
        messageView.setVisibility(View.VISIBLE);
    }

    /**
     * Puts a custom body under the title; its views are found with findViewById.
     */
    public void setLayout(@LayoutRes int layout) {
        // Replaces any earlier body rather than adding to it.
        contentView.removeAllViews();
        LayoutInflater.from(getContext()).inflate(layout, contentView, true);
        contentView.setVisibility(View.VISIBLE);
    }

    /**
     * Puts the given view as the custom body.
     */
    public void setView(View view) {
        contentView.removeAllViews();
        contentView.addView(view);
        contentView.setVisibility(View.VISIBLE);
    }

    public void setListener(DialogListener listener) {
        setPositiveButton(listener);
    }

    public void setPositiveButton(DialogListener listener) {
        // Passing null sets the button back to plain dismissing.
        positiveListener = listener;
    }

    public void setNegativeButton(DialogListener listener) {
        negativeListener = listener;
        // Calling this makes the negative button appear even with a null listener, in which case
        // the button cancels.
        negativeButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void show() {
        if (cancelListener != null) {
            setOnCancelListener(cancelListener);
        }
        super.show();
        // Focus is requested after super.show, once the views belong to the window; an
        // inputFieldId not found in the layout falls back to the positive button.
        View focus = inputFieldId != 0 ? rootView.findViewById(inputFieldId) : null;
        (focus != null ? focus : positiveButton).requestFocus();
    }
}
