package stephen.lev.levdroidlib;

import android.app.Activity;
import android.app.DialogFragment;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

/**
 * Partial implementation of {@link HtmlDisplayDialog}<br>
 * It cannot be shown until {@link SimpleHtmlDisplayDialog#init(Activity)} has been called
 */
public class SimpleHtmlDisplayDialog extends DialogFragment implements HtmlDisplayDialog
{
	final int LAYOUT_ID = R.layout.simple_html_display_dialog;


	private View dialogView;
	private Activity parentActivity;
	private String contentPath;
	private String htmlString;
	private String title;
	private WebView webView;

	/**
	 * Initialize the HtmlDisplayDialog for presentation
	 * @param activity
	 */
	public void init(Activity activity)
	{
		// Must be called before show(), which takes the fragment manager from this activity.
		parentActivity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		// Inflate the layout once per creation; onDestroy drops it with its web view
		if (dialogView == null)
		{
			dialogView = inflater.inflate(LAYOUT_ID, container, false);
		}

		// Get the web view within the dialog
		webView = (WebView) dialogView.findViewById(R.id.htmlDisplay);
		setTitle(title);
		// Adjust the content if present
		if (contentPath != null)
		{
			// A URI set through setContentUri takes precedence over base64 content. Content must
			// be set before the view is created; later setter calls do not reload it.
			webView.loadUrl(contentPath);
		}
		else if (htmlString != null)
		{
			// Declared as base64, so htmlString must already be base64 encoded.
			webView.loadData(htmlString, "text/html; charset=UTF-8", "base64");
		}

		return dialogView;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Use a title-less Holo dialog style on API 22 and below
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1)
		{
			setStyle(STYLE_NO_TITLE, android.R.style.Theme_Holo_Dialog_NoActionBar);
		}
	}

	@Override
	public void onDestroy()
	{
		// Clean up the webview
		webView.destroy();
		dialogView = null;
		super.onDestroy();
	}

	@Override
	public void setBase64Content(String c)
	{
		htmlString = c;
	}

	@Override
	public void setContentUri(Uri contentUrl)
	{
		// Kept whole, scheme included, for WebView.loadUrl.
		contentPath = contentUrl.toString();
	}

	@Override
	public void show()
	{
		// Do show with the correct type
		super.show(parentActivity.getFragmentManager(), "");
	}

	@Override
	public void setTitle(String title)
	{
		// Kept for onCreateView, and shown at once when the dialog already exists.
		this.title = title;
		if (getDialog() != null)
		{
			getDialog().setTitle(title);
		}
	}

	@Override
	public void close()
	{
		dismiss();
	}

}
