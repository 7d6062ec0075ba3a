/*
 * Wraps the activity_pending_account layout in an immutable object that holds the root and four
 * child views. inflate builds the tree and passes its root to bind. bind looks up each child id
 * under the root and throws a NullPointerException naming the first id it cannot find, so a
 * returned binding has no null field.
 */
package play.bazar.onLine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import play.bazar.onLine.R;

public final class ActivityPendingAccountBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageView22;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final TextView textView12;

  @NonNull
  public final TextView tvLogout;

  private ActivityPendingAccountBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageView22, @NonNull RecyclerView list, @NonNull TextView textView12,
      @NonNull TextView tvLogout) {
    this.rootView = rootView;
    this.imageView22 = imageView22;
    this.list = list;
    this.textView12 = textView12;
    this.tvLogout = tvLogout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPendingAccountBinding inflate(@NonNull LayoutInflater inflater) {
    // This uses a null parent and no attachment, so the root gets no layout parameters from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPendingAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false, and the parent only supplies layout parameters. A true
    // attachToParent then adds the root with addView and so needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_pending_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPendingAccountBinding bind(@NonNull View rootView) {
    // id keeps the most recent lookup, so a break reports that view. For example, if imageView22
    // and list are found but textView12 is not, the exception names textView12.
    int id;
    missingId: {
      id = R.id.imageView22;
      ImageView imageView22 = ViewBindings.findChildViewById(rootView, id);
      if (imageView22 == null) {
        break missingId;
      }

      id = R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.textView12;
      TextView textView12 = ViewBindings.findChildViewById(rootView, id);
      if (textView12 == null) {
        break missingId;
      }

      id = R.id.tvLogout;
      TextView tvLogout = ViewBindings.findChildViewById(rootView, id);
      if (tvLogout == null) {
        break missingId;
      }

      // This is reached only when all four lookups returned views. The cast requires the layout
      // root to be a ConstraintLayout.
      return new ActivityPendingAccountBinding((ConstraintLayout) rootView, imageView22, list,
          textView12, tvLogout);
    }
    // The id becomes a readable resource name in the message, and nothing is returned on failure.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
