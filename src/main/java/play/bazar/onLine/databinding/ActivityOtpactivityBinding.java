/*
 * Wraps the activity_otpactivity layout in an immutable object that holds the root and eleven
 * child views under typed fields. inflate creates the tree, and bind looks up each child id below
 * the root in a fixed order, starting with et1 through et4. A binding is returned only if every id
 * is found. Otherwise a NullPointerException names the first missing one.
 */
package play.bazar.onLine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import play.bazar.onLine.R;

public final class ActivityOtpactivityBinding implements ViewBinding {
  /**
   * The same object that bind was given, which getRoot returns unchanged. Because bind casts it,
   * the layout root must be a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText et1;

  @NonNull
  public final EditText et2;

  @NonNull
  public final EditText et3;

  @NonNull
  public final EditText et4;

  @NonNull
  public final ImageView imageView2;

  @NonNull
  public final LinearLayout llResend;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final TextView tvGo;

  @NonNull
  public final TextView tvResend;

  @NonNull
  public final TextView tvTimeLeft;

  @NonNull
  public final TextView tvUser;

  private ActivityOtpactivityBinding(@NonNull ConstraintLayout rootView, @NonNull EditText et1,
      @NonNull EditText et2, @NonNull EditText et3, @NonNull EditText et4,
      @NonNull ImageView imageView2, @NonNull LinearLayout llResend, @NonNull TextView textView2,
      @NonNull TextView tvGo, @NonNull TextView tvResend, @NonNull TextView tvTimeLeft,
      @NonNull TextView tvUser) {
    this.rootView = rootView;
    this.et1 = et1;
    this.et2 = et2;
    this.et3 = et3;
    this.et4 = et4;
    this.imageView2 = imageView2;
    this.llResend = llResend;
    this.textView2 = textView2;
    this.tvGo = tvGo;
    this.tvResend = tvResend;
    this.tvTimeLeft = tvTimeLeft;
    this.tvUser = tvUser;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOtpactivityBinding inflate(@NonNull LayoutInflater inflater) {
    // This delegates with a null parent and no attachment, so the root keeps no parent-specific
    // layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOtpactivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here, because attachToRoot stays false. If
    // attachToParent is true, the root is then added with addView, which requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.activity_otpactivity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOtpactivityBinding bind(@NonNull View rootView) {
    // id is reassigned before each lookup, so when a check breaks out, it still holds the id that
    // failed. For example, with et1 and et2 present and et3 absent, the break happens with id
    // equal to R.id.et3.
    int id;
    missingId: {
      id = R.id.et1;
      EditText et1 = ViewBindings.findChildViewById(rootView, id);
      if (et1 == null) {
        break missingId;
      }

      id = R.id.et2;
      EditText et2 = ViewBindings.findChildViewById(rootView, id);
      if (et2 == null) {
        break missingId;
      }

      id = R.id.et3;
      EditText et3 = ViewBindings.findChildViewById(rootView, id);
      if (et3 == null) {
        break missingId;
      }

      id = R.id.et4;
      EditText et4 = ViewBindings.findChildViewById(rootView, id);
      if (et4 == null) {
        break missingId;
      }

      id = R.id.imageView2;
      ImageView imageView2 = ViewBindings.findChildViewById(rootView, id);
      if (imageView2 == null) {
        break missingId;
      }

      id = R.id.llResend;
      LinearLayout llResend = ViewBindings.findChildViewById(rootView, id);
      if (llResend == null) {
        break missingId;
      }

      id = R.id.textView2;
      TextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      id = R.id.tvGo;
      TextView tvGo = ViewBindings.findChildViewById(rootView, id);
      if (tvGo == null) {
        break missingId;
      }

      id = R.id.tvResend;
      TextView tvResend = ViewBindings.findChildViewById(rootView, id);
      if (tvResend == null) {
        break missingId;
      }

      id = R.id.tvTimeLeft;
      TextView tvTimeLeft = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeLeft == null) {
        break missingId;
      }

      id = R.id.tvUser;
      TextView tvUser = ViewBindings.findChildViewById(rootView, id);
      if (tvUser == null) {
        break missingId;
      }

      // This is reached only after all eleven lookups succeeded, so each field passed to the
      // constructor is non-null.
      return new ActivityOtpactivityBinding((ConstraintLayout) rootView, et1, et2, et3, et4,
          imageView2, llResend, textView2, tvGo, tvResend, tvTimeLeft, tvUser);
    }
    // The numeric id is converted to its resource name for the message, and the thrown exception
    // prevents any partial binding from escaping.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
