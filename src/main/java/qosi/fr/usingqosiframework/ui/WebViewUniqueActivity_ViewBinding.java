/*
 * Binds the WebView and the ProgressBar of a WebViewUniqueActivity by resource id and clears both
 * fields in unbind. The one-argument constructor searches the activity's whole window; the
 * two-argument one searches a given view.
 */
package qosi.fr.usingqosiframework.ui;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import qosi.fr.usingqosiframework.R;

public class WebViewUniqueActivity_ViewBinding implements Unbinder {
  private WebViewUniqueActivity target;

  public WebViewUniqueActivity_ViewBinding(WebViewUniqueActivity target) {
    // With no source given, the window's decor view is the search root, so any id in the
    // activity's layout can be resolved.
    this(target, target.getWindow().getDecorView());
  }

  public WebViewUniqueActivity_ViewBinding(WebViewUniqueActivity target, View source) {
    this.target = target;

    target.mWebView = Utils.findRequiredViewAsType(source, R.id.id_webview, "field 'mWebView'", WebView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.id_progressbar, "field 'mProgressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    WebViewUniqueActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to both views once bindings are cleared.
    target.mWebView = null;
    target.mProgressBar = null;
  }
}
