/*
 * Turns text commands into Android intents for dialing, SMS, email, adding a contact, web and
 * Wikipedia search, and sharing text or an engine-made image. Command strings are split on ':',
 * and the second piece becomes the target. Image sharing and spell lookup use the engine handle
 * inherited from DocTypeBase.
 */
package app.share;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import app.config.AppPaths;
import app.log.AppLog;
import app.util.FileUtil;

import com.privenex.polarisoffice6.StringRes;
import com.privenex.porting.B2BConfig;
import com.privenex.porting.PLFile;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Package-private, so callers obtain it only through IntentActions.getInstance.
 */
class DefaultIntentActions extends IntentActions
{
	@Override
	public void shareImage(Context context){

		// The read grant lets the chosen app open the content URI placed in EXTRA_STREAM below.
		Intent shareImageIntent = new Intent(Intent.ACTION_SEND);
		shareImageIntent.setType("image/*");
        shareImageIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

		// A custom temp path takes precedence. The image-share folder is still prepared first, but
		// it is used only when the custom path is null or empty.
		String createImageDirPath = B2BConfig.getCustomTempPath();
		String sharedImageDirPath = FileUtil.ensureFolder(AppPaths.Folders.imageShareDirectory,
				AppPaths.Folders.imageShareFolder,
				AppPaths.Folders.imageShareDirectory, context);

		if( TextUtils.isEmpty(createImageDirPath) )
		{
			createImageDirPath = sharedImageDirPath;
		}

		if(createImageDirPath != null)
		{
			// The engine writes a PNG into that folder and returns its path; a null result leads
			// to the log in the else branch.
			String strImagePath = evInterface.IFrameToImageFile(createImageDirPath, "png");

			if(strImagePath != null)
			{
				File shotFile = new PLFile(strImagePath);
				if(shotFile.exists())
				{
                    // The authority must match a FileProvider declared as packageName plus
                    // '.fileprovider', or getUriForFile throws IllegalArgumentException. A content
                    // URI, rather than a file URI, lets the receiving app read the file under the
                    // granted permission.
                    Uri uriFromFile = FileProvider.getUriForFile( context, context.getPackageName() + ".fileprovider", shotFile );
                    shareImageIntent.putExtra( Intent.EXTRA_STREAM, uriFromFile );

					Intent chooser = Intent.createChooser(shareImageIntent, context.getResources().getString(StringRes.cm_btn_send));
					context.startActivity(chooser);
				}else{
					AppLog.logInfo("ExternalAPI", "not exist share image");
				}
			}else{
				AppLog.logInfo("ExternalAPI", "cannot create share image");
			}
		}else{
			AppLog.logInfo("ExternalAPI", "cannot create folder : " + createImageDirPath);
		}

	}

	@Override
	public void dialPhone(Context context, String strCmd)
	{
		// strCmd must contain a colon. Only the text between the first and second colon is used,
		// so 'tel:5550100' dials 5550100.
		String[] strTel = strCmd.split( ":" );
		Uri uTel = Uri.parse( "tel:" + strTel[1] );
		// ACTION_DIAL only opens the dialer with the number filled in; it needs no call
		// permission.
		Intent i = new Intent( Intent.ACTION_DIAL, uTel );
		context.startActivity( i );
	}

	@Override
	public void sendEmail(Context context, String strCmd)
	{
		// Any exception from splitting the command or starting the activity is logged and
		// swallowed, so the caller sees no error.
		try
		{
			String[] strEmail = strCmd.split( ":" );
			Uri uEmail = Uri.parse( "mailto:" + strEmail[1] );
			Intent i = new Intent( Intent.ACTION_SENDTO, uEmail );
			context.startActivity( i );
		}
		catch( Exception e )
		{
		    AppLog.logStackTrace(e.getStackTrace());
		}
	}

	@Override
	public void webSearch(Context context, String searchText)
	{
		//	CMDStr가 null의 경우 빈 공백을 전달해 준다.
		String strCMD = searchText;
		if( strCMD == null || strCMD.length() == 0 )
			strCMD = " ";

		Intent intent = new Intent(Intent.ACTION_WEB_SEARCH);
		intent.putExtra(SearchManager.QUERY, strCMD);
		context.startActivity(intent);
	}

	@Override
	public void sendSms(Context context, String strCmd) {
		String[] strTel = strCmd.split(":");
		Intent intent = new Intent(Intent.ACTION_SENDTO);
		// The smsto URI opens a messaging app addressed to the text after the first colon.
		intent.setData(Uri.parse("smsto:" + strTel[1]));
		context.startActivity(intent);
	}

	@Override
	public void shareText(Context context, String strCmd) {
		Intent shareIntent = new Intent( Intent.ACTION_SEND );
		shareIntent.setType( "text/plain" );
        shareIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

		// Null or empty text still shows the chooser, just without EXTRA_TEXT.
		if( strCmd != null && 0 < strCmd.length() )
			shareIntent.putExtra( Intent.EXTRA_TEXT, strCmd );

		Intent chooser = Intent.createChooser( shareIntent, context.getResources().getString( StringRes.cm_btn_send ) );
		context.startActivity( chooser );
	}

	@Override
	public void openWikipedia(Context context, String strText) {
		// The locale's language code picks the Wikipedia subdomain, with 'en' as the fallback.
		String strLanguage = context.getResources().getConfiguration().locale.getLanguage();
		if (null == strLanguage)
			strLanguage = "en";

		// Null text returns without launching anything.
		if (null == strText)
			return;

		String strUrl = buildWikipediaUrl(strText, strLanguage);
		Uri webPage = Uri.parse(strUrl);
		Intent webIntent = new Intent(Intent.ACTION_VIEW, webPage);
		context.startActivity(webIntent);
	}

	/**
	 * builds an WEB URL link for Wikipedia Search Query.
	 *
	 * @param _text
	 * 		Text to Web Search
	 * @param _language
	 * 		Language for local-dependent web search results. country code or language code must be sent here.
	 *
	 * @return query+url string for wikipedia WEB search, or null if encoding fails.
	 */
	private String buildWikipediaUrl(String _text, String _language){

		// The language code goes straight into the host name, so 'de' selects the de subdomain.
		String strHost = "http://" + _language + ".wikipedia.org/wiki/";

		// Example: 'C++ code' encodes to 'C%2B%2B+code'. The replacement changes only the '+' that
		// came from the space, because the literal plus signs are already percent-encoded, giving
		// 'C%2B%2B%20code'.
		try
		{
			// URLEncoder encodes spaces as '+', so they are replaced with %20
			return (strHost + URLEncoder.encode(_text, "UTF-8")).replaceAll("\\+", "%20");
		}
		catch (UnsupportedEncodingException e)
		{
		    // Every Java platform must support UTF-8, so this branch is not expected to run.
		    AppLog.logStackTrace(e.getStackTrace());
		    return null;
		}
	}

	@Override
	public void addContact(Context context, String strCmd) {
		// Only the piece after the first colon is stored, as the new contact's phone number; the
		// insert screen opens with it filled in.
		String[] strTel = strCmd.split(":");
		Intent addContactIntent = new Intent(Intent.ACTION_INSERT, ContactsContract.Contacts.CONTENT_URI);
		Bundle b = new Bundle();
		b.putString(ContactsContract.Intents.Insert.PHONE, strTel[1]);
		addContactIntent.putExtras(b);
		context.startActivity(addContactIntent);
	}

	@Override
	public String getWrongSpell(int nStartPos, int nCount) {
		// Delegates to the engine and passes both arguments through unchanged.
		return evInterface.IGetWrongSpell(nStartPos, nCount);
	}
}
