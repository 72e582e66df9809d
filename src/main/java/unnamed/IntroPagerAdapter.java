/*
 * Pages through the intro, one page per IntroStep constant in declaration order, each showing the
 * step's title and background image. A page's key object is its inflated view, so isViewFromObject
 * is an identity check and destroyItem removes that same view.
 */
package unnamed;

import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mada.madatv.R;

public final class IntroPagerAdapter extends PagerAdapter {

    @Override
    public final int getCount() {
        return IntroStep.values().length;
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        IntroStep step = IntroStep.values()[position];
        ViewGroup layout = (ViewGroup) LayoutInflater.from(container.getContext()).inflate(R.layout.intro_step_layout, container, false);

        // Inflation used attachToRoot false, so the page is attached here; instantiateItem must
        // add its own view to the container.
        container.addView(layout);
        TextView titleView = (TextView) layout.findViewById(R.id.title);
        ImageView backgroundImageView = (ImageView) layout.findViewById(R.id.backgroundView);

        titleView.setText(step.titleRes);
        backgroundImageView.setImageDrawable(container.getContext().getResources().getDrawable(step.imageRes));

        return layout;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
