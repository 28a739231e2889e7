// Written by hand in the form of ButterKnife's generated binding (the ButterKnife processor is not run).
package dssl.client.myservices;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import dssl.client.R;

/**
 * Fills the view fields of a MyServicesView from its layout and clears them again; the binding
 * keeps the target only between construction and unbind.
 */
public class MyServicesView_ViewBinding implements Unbinder {
  private MyServicesView target;

  @UiThread
  public MyServicesView_ViewBinding(MyServicesView target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source, naming the field in its message, and
    // the typed lookups also check the view's class; topBarLayout is taken as a plain View.
    target.topBarLayout = Utils.findRequiredView(source, R.id.top_bar, "field 'topBarLayout'");
    target.infoLayout = Utils.findRequiredViewAsType(source, R.id.info_layout, "field 'infoLayout'", ConstraintLayout.class);
    target.totalPrice = Utils.findRequiredViewAsType(source, R.id.total_price, "field 'totalPrice'", TextView.class);
    target.noServicesImageView = Utils.findRequiredViewAsType(source, R.id.myservices_plaque_icon, "field 'noServicesImageView'", ImageView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.services_content, "field 'recyclerView'", RecyclerView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_indicator, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyServicesView target = this.target;
    // A second unbind fails here, because the first one already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the views be released while the MyServicesView lives on; any use of
    // them after unbind sees null.
    target.topBarLayout = null;
    target.infoLayout = null;
    target.totalPrice = null;
    target.noServicesImageView = null;
    target.recyclerView = null;
    target.progressBar = null;
  }
}
