/*
 * Turns the activity_num_to_num layout into one object that holds typed, non-null references to
 * the root and nineteen child views, so callers use fields instead of repeated id lookups. Either
 * inflate overload builds the view tree and passes its root to bind. bind resolves each id under
 * that root in a fixed order and constructs the object only when every lookup succeeds. The first
 * absent id aborts the binding with a NullPointerException that names it, so a returned instance
 * never holds a null field. Every field is final and is set once by the private constructor, which
 * only bind calls.
 */
package play.bazar.onLine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import play.bazar.onLine.R;

public final class ActivityNumToNumBinding implements ViewBinding {
  /**
   * This is the exact view bind received, exposed only through getRoot. bind casts it to
   * ConstraintLayout, so a layout whose root is another type fails there with a
   * ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnPlay;

  @NonNull
  public final AutoCompleteTextView etFrom;

  @NonNull
  public final EditText etPoint;

  @NonNull
  public final AutoCompleteTextView etTo;

  @NonNull
  public final ImageView imageView3;

  @NonNull
  public final ImageButton imgBtnBack;

  @NonNull
  public final ImageButton imgBtnWallet;

  @NonNull
  public final LinearLayout linearLayout10;

  @NonNull
  public final LinearLayout linearLayout3;

  @NonNull
  public final RecyclerView listPana;

  @NonNull
  public final TextView textView14;

  @NonNull
  public final TextView tvNavTitle;

  @NonNull
  public final TextView tvOpenBet;

  @NonNull
  public final TextView tvPoint;

  @NonNull
  public final TextView tvSelClose;

  @NonNull
  public final TextView tvSelOpen;

  @NonNull
  public final TextView tvTotal;

  @NonNull
  public final TextView tvWallet;

  @NonNull
  public final CardView viewSangam;

  private ActivityNumToNumBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnPlay,
      @NonNull AutoCompleteTextView etFrom, @NonNull EditText etPoint,
      @NonNull AutoCompleteTextView etTo, @NonNull ImageView imageView3,
      @NonNull ImageButton imgBtnBack, @NonNull ImageButton imgBtnWallet,
      @NonNull LinearLayout linearLayout10, @NonNull LinearLayout linearLayout3,
      @NonNull RecyclerView listPana, @NonNull TextView textView14, @NonNull TextView tvNavTitle,
      @NonNull TextView tvOpenBet, @NonNull TextView tvPoint, @NonNull TextView tvSelClose,
      @NonNull TextView tvSelOpen, @NonNull TextView tvTotal, @NonNull TextView tvWallet,
      @NonNull CardView viewSangam) {
    this.rootView = rootView;
    this.btnPlay = btnPlay;
    this.etFrom = etFrom;
    this.etPoint = etPoint;
    this.etTo = etTo;
    this.imageView3 = imageView3;
    this.imgBtnBack = imgBtnBack;
    this.imgBtnWallet = imgBtnWallet;
    this.linearLayout10 = linearLayout10;
    this.linearLayout3 = linearLayout3;
    this.listPana = listPana;
    this.textView14 = textView14;
    this.tvNavTitle = tvNavTitle;
    this.tvOpenBet = tvOpenBet;
    this.tvPoint = tvPoint;
    this.tvSelClose = tvSelClose;
    this.tvSelOpen = tvSelOpen;
    this.tvTotal = tvTotal;
    this.tvWallet = tvWallet;
    this.viewSangam = viewSangam;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passing a null parent means LayoutInflater creates no layout parameters for the root, so the
   * root's own layout_ attributes are ignored until the caller adds it to a container.
   */
  @NonNull
  public static ActivityNumToNumBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNumToNumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, even when attachToParent is true. The parent is passed
    // only so the root gets layout parameters that fit that parent. Attaching is done separately
    // by addView below, so the returned value is the layout root rather than the parent.
    View root = inflater.inflate(R.layout.activity_num_to_num, parent, false);
    // If attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNumToNumBinding bind(@NonNull View rootView) {
    // id always holds the id that was looked up most recently. After a break it therefore names
    // the first view that was not found, and the labeled block sends every failed check to the one
    // shared error path after it.
    int id;
    missingId: {
      id = R.id.btnPlay;
      // findChildViewById searches the descendants of rootView, not rootView itself, and yields
      // null when the id is absent. For example, if btnPlay and etFrom resolve but etPoint does
      // not, id equals R.id.etPoint at the break, and the exception names etPoint.
      Button btnPlay = ViewBindings.findChildViewById(rootView, id);
      if (btnPlay == null) {
        break missingId;
      }

      id = R.id.etFrom;
      AutoCompleteTextView etFrom = ViewBindings.findChildViewById(rootView, id);
      if (etFrom == null) {
        break missingId;
      }

      id = R.id.etPoint;
      EditText etPoint = ViewBindings.findChildViewById(rootView, id);
      if (etPoint == null) {
        break missingId;
      }

      id = R.id.etTo;
      AutoCompleteTextView etTo = ViewBindings.findChildViewById(rootView, id);
      if (etTo == null) {
        break missingId;
      }

      id = R.id.imageView3;
      ImageView imageView3 = ViewBindings.findChildViewById(rootView, id);
      if (imageView3 == null) {
        break missingId;
      }

      id = R.id.imgBtnBack;
      ImageButton imgBtnBack = ViewBindings.findChildViewById(rootView, id);
      if (imgBtnBack == null) {
        break missingId;
      }

      id = R.id.imgBtnWallet;
      ImageButton imgBtnWallet = ViewBindings.findChildViewById(rootView, id);
      if (imgBtnWallet == null) {
        break missingId;
      }

      id = R.id.linearLayout10;
      LinearLayout linearLayout10 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout10 == null) {
        break missingId;
      }

      id = R.id.linearLayout3;
      LinearLayout linearLayout3 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout3 == null) {
        break missingId;
      }

      id = R.id.listPana;
      RecyclerView listPana = ViewBindings.findChildViewById(rootView, id);
      if (listPana == null) {
        break missingId;
      }

      id = R.id.textView14;
      TextView textView14 = ViewBindings.findChildViewById(rootView, id);
      if (textView14 == null) {
        break missingId;
      }

      id = R.id.tvNavTitle;
      TextView tvNavTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvNavTitle == null) {
        break missingId;
      }

      id = R.id.tvOpenBet;
      TextView tvOpenBet = ViewBindings.findChildViewById(rootView, id);
      if (tvOpenBet == null) {
        break missingId;
      }

      id = R.id.tvPoint;
      TextView tvPoint = ViewBindings.findChildViewById(rootView, id);
      if (tvPoint == null) {
        break missingId;
      }

      id = R.id.tvSelClose;
      TextView tvSelClose = ViewBindings.findChildViewById(rootView, id);
      if (tvSelClose == null) {
        break missingId;
      }

      id = R.id.tvSelOpen;
      TextView tvSelOpen = ViewBindings.findChildViewById(rootView, id);
      if (tvSelOpen == null) {
        break missingId;
      }

      id = R.id.tvTotal;
      TextView tvTotal = ViewBindings.findChildViewById(rootView, id);
      if (tvTotal == null) {
        break missingId;
      }

      id = R.id.tvWallet;
      TextView tvWallet = ViewBindings.findChildViewById(rootView, id);
      if (tvWallet == null) {
        break missingId;
      }

      id = R.id.viewSangam;
      CardView viewSangam = ViewBindings.findChildViewById(rootView, id);
      if (viewSangam == null) {
        break missingId;
      }

      // This is reached only when all nineteen lookups returned views, so binding is all or
      // nothing and no partly filled instance is ever built.
      return new ActivityNumToNumBinding((ConstraintLayout) rootView, btnPlay, etFrom, etPoint,
          etTo, imageView3, imgBtnBack, imgBtnWallet, linearLayout10, linearLayout3, listPana,
          textView14, tvNavTitle, tvOpenBet, tvPoint, tvSelClose, tvSelOpen, tvTotal, tvWallet,
          viewSangam);
    }
    // getResourceName turns the numeric id into its full package:type/entry name, so the message
    // shows a readable id rather than a number. Throwing here, instead of returning null, makes a
    // layout that lacks a required view fail at bind time.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
