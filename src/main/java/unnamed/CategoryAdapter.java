/*
 * Feeds a category spinner with SubcategoryItem rows in the user's theme colors. The constructor
 * first starts a categories request on the data manager's scheduler. It then subscribes on the
 * main thread to the data manager's categories stream. Each emission reaches
 * CategoriesLoadedAction, which reads this adapter's spinner and dataManager to refill the list,
 * toggle the spinner and restore the selection. The stream's subscription is kept in a public
 * field.
 */
package unnamed;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.mimetec.stalkertv.users.User;
import com.mada.madatv.R;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public final class CategoryAdapter extends ArrayAdapter<SubcategoryItem> {
    /**
     * Read by CategoriesLoadedAction to show, hide and select entries.
     */
    Spinner spinner;
    private ThemeColors theme;
    /**
     * Also read by CategoriesLoadedAction to find the currently selected subcategory.
     */
    DataManager dataManager;
    /**
     * Subscription to the categories stream; it stays active until unsubscribed through this
     * field.
     */
    public Subscription subscription;

    public CategoryAdapter(Context context, Spinner spinner, View bottomView, View topView, User user) {
        super(context, 0);
        this.spinner = spinner;
        theme = user.getThemeColors();

        dataManager = user.getDataManager();
        // The request's result and error go to dataManager's handlers, not to this adapter.
        Observable.fromCallable(new DataManager.CategoriesRequest(dataManager)).subscribeOn(dataManager.scheduler).subscribe(new CategoriesResultHandler(dataManager), new CategoriesErrorHandler(dataManager));
        // Delivery is moved to the main thread because the action changes views, and errors on
        // this stream are dropped by NoOpErrorHandler.
        subscription = dataManager.categories.asObservable().observeOn(AndroidSchedulers.mainThread()).subscribe(new CategoriesLoadedAction(this, topView, bottomView), NoOpErrorHandler.INSTANCE);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // A null item returns convertView unchanged, which may itself be null.
        SubcategoryItem item = getItem(position);
        if (item != null) {
            String name = item.getName();
            View itemView;
            if (convertView == null) {
                itemView = LayoutInflater.from(getContext()).inflate(R.layout.view_spinner_item, parent, false);
            } else {
                itemView = convertView;
            }
            TextView textView = (TextView) itemView;
            textView.setText(name);
            textView.setTextColor(this.theme.normalTextColor.intValue());
            // Position 0 tints the icon with the normal text color and any later position with the
            // active icon color. For example, position 2 gets activeIconColor.
            Drawable iconDrawable = AppUtils.getIconDrawable(getContext(), R.drawable.ic_categories);
            if (iconDrawable != null) {
                if (position > 0) {
                    iconDrawable.setColorFilter(this.theme.activeIconColor.intValue(), PorterDuff.Mode.SRC_ATOP);
                } else {
                    iconDrawable.setColorFilter(this.theme.normalTextColor.intValue(), PorterDuff.Mode.SRC_ATOP);
                }
            }
            textView.setCompoundDrawablesWithIntrinsicBounds(iconDrawable, null, null, null);
            convertView = itemView;
        }
        return convertView;
    }

    @Override
    public final View getDropDownView(int position, View convertView, ViewGroup parent) {
        // The drop-down row shows the same name and color but no icon.
        SubcategoryItem item = getItem(position);
        if (item != null) {
            View itemView;
            if (convertView == null) {
                itemView = LayoutInflater.from(getContext()).inflate(R.layout.view_spinner_item, parent, false);
            } else {
                itemView = convertView;
            }
            TextView textView = (TextView) itemView;
            textView.setText(item.getName());
            textView.setTextColor(theme.normalTextColor.intValue());
            convertView = itemView;
        }
        return convertView;
    }
}
