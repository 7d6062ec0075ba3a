/*
 * Turns the activity_payment layout into an object with typed, non-null fields for twenty-one
 * child views plus the root. The root is exposed twice: privately through getRoot and publicly as
 * main. inflate builds the tree and calls bind. bind looks up each child id under the root in a
 * fixed order, and it fills main by casting the root, not by a lookup. If any child id is missing,
 * bind throws a NullPointerException naming the first one, so no instance is created with a null
 * field.
 */
package play.bazar.onLine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import play.bazar.onLine.R;

public final class ActivityPaymentBinding implements ViewBinding {
  /**
   * The root passed to bind, returned by getRoot. main refers to the very same object.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView dec;

  @NonNull
  public final LinearLayout googlePayCopyId;

  @NonNull
  public final TextView googlePayId;

  @NonNull
  public final RelativeLayout googlePayIdLy;

  @NonNull
  public final TextView googlePayTxt;

  /**
   * This is not a child view. bind assigns it by casting the root, so main and getRoot() always
   * return the same ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final RelativeLayout openWaLy;

  @NonNull
  public final LinearLayout paytmCopyId;

  @NonNull
  public final TextView paytmId;

  @NonNull
  public final RelativeLayout paytmIdLy;

  @NonNull
  public final TextView paytmTxt;

  @NonNull
  public final LinearLayout phonePeCopyId;

  @NonNull
  public final TextView phonePeId;

  @NonNull
  public final RelativeLayout phonePeIdLy;

  @NonNull
  public final TextView phonePeTxt;

  @NonNull
  public final ImageView qrCodeIv;

  @NonNull
  public final TextView title;

  @NonNull
  public final LinearLayout upiCopyId;

  @NonNull
  public final TextView upiId;

  @NonNull
  public final RelativeLayout upiIdLy;

  @NonNull
  public final TextView upiTxt;

  @NonNull
  public final TextView youtubeLinkTv;

  /**
   * Only bind calls this constructor, and it passes the root both as rootView and as main.
   */
  private ActivityPaymentBinding(@NonNull ConstraintLayout rootView, @NonNull TextView dec,
      @NonNull LinearLayout googlePayCopyId, @NonNull TextView googlePayId,
      @NonNull RelativeLayout googlePayIdLy, @NonNull TextView googlePayTxt,
      @NonNull ConstraintLayout main, @NonNull RelativeLayout openWaLy,
      @NonNull LinearLayout paytmCopyId, @NonNull TextView paytmId,
      @NonNull RelativeLayout paytmIdLy, @NonNull TextView paytmTxt,
      @NonNull LinearLayout phonePeCopyId, @NonNull TextView phonePeId,
      @NonNull RelativeLayout phonePeIdLy, @NonNull TextView phonePeTxt,
      @NonNull ImageView qrCodeIv, @NonNull TextView title, @NonNull LinearLayout upiCopyId,
      @NonNull TextView upiId, @NonNull RelativeLayout upiIdLy, @NonNull TextView upiTxt,
      @NonNull TextView youtubeLinkTv) {
    this.rootView = rootView;
    this.dec = dec;
    this.googlePayCopyId = googlePayCopyId;
    this.googlePayId = googlePayId;
    this.googlePayIdLy = googlePayIdLy;
    this.googlePayTxt = googlePayTxt;
    this.main = main;
    this.openWaLy = openWaLy;
    this.paytmCopyId = paytmCopyId;
    this.paytmId = paytmId;
    this.paytmIdLy = paytmIdLy;
    this.paytmTxt = paytmTxt;
    this.phonePeCopyId = phonePeCopyId;
    this.phonePeId = phonePeId;
    this.phonePeIdLy = phonePeIdLy;
    this.phonePeTxt = phonePeTxt;
    this.qrCodeIv = qrCodeIv;
    this.title = title;
    this.upiCopyId = upiCopyId;
    this.upiId = upiId;
    this.upiIdLy = upiIdLy;
    this.upiTxt = upiTxt;
    this.youtubeLinkTv = youtubeLinkTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPaymentBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attachment, the root's layout_ attributes produce no layout
    // parameters until the caller places the view somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPaymentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches by itself. The parent is passed so that layout parameters are
    // created for it, and attaching is done separately by addView. That means the return value is
    // always the layout root, and attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_payment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPaymentBinding bind(@NonNull View rootView) {
    // id tracks the lookup in progress, so the single error path after the labeled block can
    // report whichever id broke out of it.
    int id;
    missingId: {
      id = R.id.dec;
      // Each lookup searches only the descendants of rootView and yields null for an absent id.
      // For example, if the fourteen lookups before qrCodeIv succeed and qrCodeIv is absent, the
      // break leaves id at R.id.qrCodeIv, and the message names that id.
      TextView dec = ViewBindings.findChildViewById(rootView, id);
      if (dec == null) {
        break missingId;
      }

      id = R.id.googlePayCopyId;
      LinearLayout googlePayCopyId = ViewBindings.findChildViewById(rootView, id);
      if (googlePayCopyId == null) {
        break missingId;
      }

      id = R.id.googlePayId;
      TextView googlePayId = ViewBindings.findChildViewById(rootView, id);
      if (googlePayId == null) {
        break missingId;
      }

      id = R.id.googlePayIdLy;
      RelativeLayout googlePayIdLy = ViewBindings.findChildViewById(rootView, id);
      if (googlePayIdLy == null) {
        break missingId;
      }

      id = R.id.googlePayTxt;
      TextView googlePayTxt = ViewBindings.findChildViewById(rootView, id);
      if (googlePayTxt == null) {
        break missingId;
      }

      // The root's own id cannot be found with findChildViewById, because that method searches
      // only below rootView, so main is taken by a direct cast instead. No null check is needed,
      // and id is left unchanged, so a later failure still reports the correct lookup.
      ConstraintLayout main = (ConstraintLayout) rootView;

      id = R.id.openWaLy;
      RelativeLayout openWaLy = ViewBindings.findChildViewById(rootView, id);
      if (openWaLy == null) {
        break missingId;
      }

      id = R.id.paytmCopyId;
      LinearLayout paytmCopyId = ViewBindings.findChildViewById(rootView, id);
      if (paytmCopyId == null) {
        break missingId;
      }

      id = R.id.paytmId;
      TextView paytmId = ViewBindings.findChildViewById(rootView, id);
      if (paytmId == null) {
        break missingId;
      }

      id = R.id.paytmIdLy;
      RelativeLayout paytmIdLy = ViewBindings.findChildViewById(rootView, id);
      if (paytmIdLy == null) {
        break missingId;
      }

      id = R.id.paytmTxt;
      TextView paytmTxt = ViewBindings.findChildViewById(rootView, id);
      if (paytmTxt == null) {
        break missingId;
      }

      id = R.id.phonePeCopyId;
      LinearLayout phonePeCopyId = ViewBindings.findChildViewById(rootView, id);
      if (phonePeCopyId == null) {
        break missingId;
      }

      id = R.id.phonePeId;
      TextView phonePeId = ViewBindings.findChildViewById(rootView, id);
      if (phonePeId == null) {
        break missingId;
      }

      id = R.id.phonePeIdLy;
      RelativeLayout phonePeIdLy = ViewBindings.findChildViewById(rootView, id);
      if (phonePeIdLy == null) {
        break missingId;
      }

      id = R.id.phonePeTxt;
      TextView phonePeTxt = ViewBindings.findChildViewById(rootView, id);
      if (phonePeTxt == null) {
        break missingId;
      }

      id = R.id.qrCodeIv;
      ImageView qrCodeIv = ViewBindings.findChildViewById(rootView, id);
      if (qrCodeIv == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.upiCopyId;
      LinearLayout upiCopyId = ViewBindings.findChildViewById(rootView, id);
      if (upiCopyId == null) {
        break missingId;
      }

      id = R.id.upiId;
      TextView upiId = ViewBindings.findChildViewById(rootView, id);
      if (upiId == null) {
        break missingId;
      }

      id = R.id.upiIdLy;
      RelativeLayout upiIdLy = ViewBindings.findChildViewById(rootView, id);
      if (upiIdLy == null) {
        break missingId;
      }

      id = R.id.upiTxt;
      TextView upiTxt = ViewBindings.findChildViewById(rootView, id);
      if (upiTxt == null) {
        break missingId;
      }

      id = R.id.youtubeLinkTv;
      TextView youtubeLinkTv = ViewBindings.findChildViewById(rootView, id);
      if (youtubeLinkTv == null) {
        break missingId;
      }

      // This is reached only when all twenty-one lookups succeeded. The root is cast again for the
      // rootView parameter, so a root that is not a ConstraintLayout would already have failed at
      // the earlier cast.
      return new ActivityPaymentBinding((ConstraintLayout) rootView, dec, googlePayCopyId,
          googlePayId, googlePayIdLy, googlePayTxt, main, openWaLy, paytmCopyId, paytmId,
          paytmIdLy, paytmTxt, phonePeCopyId, phonePeId, phonePeIdLy, phonePeTxt, qrCodeIv, title,
          upiCopyId, upiId, upiIdLy, upiTxt, youtubeLinkTv);
    }
    // getResourceName gives the full package:type/entry name for the failing id, which makes the
    // exception message identify the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
