/*
 * Creates a shareable link for the file described by a SharedLinkInfoBundle and reports the
 * outcome to a SharedLinkListener. The background step runs in a fixed order. If the global policy
 * is internal-only, it first refreshes company users and rejects recipients whose emails are
 * unknown. It then resolves the link and password policies from the access point policy, the
 * global policy and the user's choices, and asks the Fenbeza session to create the link. For a
 * storage vault it also authorizes the new link against the storage endpoint. A failure leaves a
 * null result and stores its cause in exception_, which showError reads after the background step;
 * a cancelled task skips every listener callback.
 */
package com.fenbeza.android.activities.tasks;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.Toast;

import com.android.ex.chips.RecipientDescription;
import com.google.auto.factory.AutoFactory;
import com.google.auto.factory.Provided;
import com.fenbeza.android.R;
import com.fenbeza.android.activities.helpers.SharedLinkInfoBundle;
import com.fenbeza.android.activities.helpers.SharedLinksUtils;
import com.fenbeza.android.activities.helpers.SvaAuthIntentFactory;
import com.fenbeza.android.auth.sva.SvaAuthHandler;
import com.fenbeza.android.companyusers.CompanyUsersManager;
import com.fenbeza.android.endpoints.Endpoint;
import com.fenbeza.android.endpoints.EndpointNotValidException;
import com.fenbeza.android.endpoints.FenbezaSession;
import com.fenbeza.android.log.Logger;
import com.fenbeza.android.policy.PolicyManager;
import com.fenbeza.android.sync.filesystem.AccessPointManager;
import com.fenbeza.android.sync.filesystem.models.syncp.VfsFenbezaAccessPoint;
import com.fenbeza.android.utils.MainThreadRunner;
import com.fenbeza.android.webapi.helpers.ApiHelper;
import com.fenbeza.android.webapi.models.syncp.Policy;
import com.fenbeza.android.webapi.models.syncp.ShareableLink;
import com.fenbeza.android.webapi.models.syncp.FenbezaAccessPoint;
import com.fenbeza.android.webapi.models.syncp.FenbezaAccessPointPolicy;
import com.fenbeza.android.webapi.requests.shareablelinks.AuthSharedLinkEntity;
import com.fenbeza.android.webapi.requests.shareablelinks.CreateShareableLinkRequest;

import cz.msebera.android.httpclient.client.HttpResponseException;

import java.net.ConnectException;
import java.util.ArrayList;
import java.util.List;

@AutoFactory
public class CreateSharedLinkTask extends PersonalEndpointTask<Void, String, ShareableLink>
{
    private final CompanyUsersManager companyUsers;
    /**
     * The task keeps a Context for its whole run, so the lint warning about a leaked context is
     * suppressed here.
     */
    @SuppressLint("StaticFieldLeak")
    private final Context context;
    private final PolicyManager policyProvider;
    private final AccessPointManager accessPointProvider;
    private final SharedLinkInfoBundle linkInfo;
    private final SharedLinkListener callback;
    private final ApiHelper errorHelper;
    private final SharedLinksUtils linksUtils;
    /**
     * Written only in doInBackground and read by showError, which picks its message from the
     * runtime type stored here.
     */
    private Exception exception_ = null;
    /**
     * Stays null unless the storage-vault branch reached getAccessPointOrThrow, so a refresh-token
     * failure raised earlier hands null to onAccessPointRequired.
     */
    private VfsFenbezaAccessPoint accessPoint_;
    private final SvaAuthIntentFactory authProviderResolver;

    public CreateSharedLinkTask(Endpoint endpoint, SharedLinkListener callback, SharedLinkInfoBundle linkInfo,
            @Provided Context context, @Provided CompanyUsersManager companyUsers,
            @Provided SharedLinksUtils linksUtils, @Provided PolicyManager policyProvider,
            @Provided AccessPointManager accessPointProvider,
            @Provided ApiHelper errorHelper, @Provided SvaAuthIntentFactory authProviderResolver)
    {
        super(endpoint);
        this.context = context;
        this.callback = callback;
        this.linkInfo = linkInfo;
        this.companyUsers = companyUsers;
        this.linksUtils = linksUtils;
        this.policyProvider = policyProvider;
        this.accessPointProvider = accessPointProvider;
        this.errorHelper = errorHelper;
        this.authProviderResolver = authProviderResolver;
    }

    /**
     * Builds feedback from the stored exception: a connection toast with an offline fallback text,
     * a listener request to re-authorize on a refresh-token failure, or a recipients toast plus
     * onError. Any other value, null included, shows nothing.
     */
    private void showError()
    {
        if (exception_ instanceof ConnectException)
        {
            Toast.makeText(context, errorHelper
                            .getConnectionErrorMessage((ConnectException) exception_,
                                    context.getString(R.string.could_not_share_file_in_offline_mode)),
                    Toast.LENGTH_LONG).show();
        }
        else if (exception_ instanceof HttpResponseException)
        {
            // A refresh-token failure gets no toast; the listener is expected to re-authenticate
            // the access point.
            if (errorHelper.isRefreshTokenFailure((HttpResponseException) exception_))
            {
                callback.onAccessPointRequired(accessPoint_);
            }
            else
            {
                Toast.makeText(
                        context,
                        errorHelper.getErrorMessage(Endpoint.EndpointType.ENDPOINT_FENBEZA,
                                (HttpResponseException) exception_),
                        Toast.LENGTH_LONG).show();
            }
        }
        else if (exception_ instanceof NotAllowedRecipientsException)
        {
            List<String> invalidRecipients =
                    ((NotAllowedRecipientsException) exception_).getInvalidRecipients();

            // Each address is followed by a space, so ["a@x", "b@y"] becomes "a@x b@y " with a
            // trailing space.
            StringBuilder joinedInvalidRecipients = new StringBuilder();
            for (String invalidRecipient : invalidRecipients)
            {
                joinedInvalidRecipients.append(invalidRecipient);
                joinedInvalidRecipients.append(" ");
            }
            // The plural form follows the number of rejected addresses, and the joined string
            // fills the format argument.
            String message = context.getResources().getQuantityString(
                    R.plurals.not_allowed_emails_error_message_format,
                    invalidRecipients.size(),
                    joinedInvalidRecipients.toString());
            Toast.makeText(context, message, Toast.LENGTH_LONG).show();
            // onError is raised only for rejected recipients; the other failures reach the
            // listener only through onResult(null).
            callback.onError(exception_);
        }
    }

    @Override
    protected ShareableLink doInBackground(Void... params)
    {
        // A cancelled task makes onPostExecute return early, so the listener gets no onResult in
        // this case.
        if (!isSessionReady())
        {
            cancel(true);
            return null;
        }
        Policy.ShareLinkPolicy linkPolicy;
        Policy.ShareLinkPasswordProtectedPolicy passwordPolicy;
        CreateShareableLinkRequest.SendEmail sendEmail;
        try
        {
            if (policyProvider.getShareLinkPolicy() == Policy.ShareLinkPolicy.InternalOnly)
            {
                // The message is passed first and the title second; onProgressUpdate swaps them
                // back into showProgress(title, message).
                publishProgress(
                        context.getString(R.string.checking_recipients),
                        context.getString(R.string.checking_recipients_title));
                try
                {
                    // A failed refresh does not stop the task; the recipient check below runs
                    // against whatever users are already stored.
                    companyUsers.refreshUsers(false);
                }
                catch (Exception e)
                {
                    // Shown from the main thread; this worker thread has no Looper for a toast.
                    MainThreadRunner.postDelayed(() -> Toast.makeText(context,
                            context.getString(R.string.unable_to_load_users_format, e.getMessage()),
                            Toast.LENGTH_LONG).show(), 0);
                }

                List<RecipientDescription> recipients = linkInfo.getRecipients();
                List<String> recipientsEmails = new ArrayList<>();
                // Group recipients are skipped, so only the ids of individual recipients are
                // checked as emails.
                for (RecipientDescription recipient : recipients)
                {
                    if (!recipient.isGroup())
                    {
                        recipientsEmails.add(recipient.getId());
                    }
                }
                List<String> notAllowedEmails =
                        companyUsers.getDao().filterUnknownEmails(recipientsEmails);
                // Any non-null list aborts link creation; a null return means every checked email
                // is known.
                if (notAllowedEmails != null)
                {
                    exception_ = new NotAllowedRecipientsException(notAllowedEmails);
                    return null;
                }
            }
            // This can be null; the branches below fall back to the global PolicyManager values
            // when it is.
            FenbezaAccessPointPolicy policy =
                    linksUtils.findAccessPointPolicy(getEndpointId(), linkInfo.getSyncpointId());

            // For a vault, the access point policy wins only when it is intended-only or
            // internal-only. Otherwise the user's require-login choice selects IntendedOnly or
            // AllowAll.
            if (linkInfo.isStorageVault())
            {
                if (linksUtils.isIntendedOrInternalOnly(policy))
                {
                    linkPolicy = policy.getShareLinkPolicy();
                }
                else
                {
                    linkPolicy = linkInfo.isRequireLogin() ? Policy.ShareLinkPolicy.IntendedOnly :
                            Policy.ShareLinkPolicy.AllowAll;
                }
            }
            else
            {
                if (linksUtils.isPolicyRestricted(policy))
                {
                    // A restricted result with no access point policy takes the global share-link
                    // policy instead.
                    linkPolicy = (policy == null) ?
                            policyProvider.getShareLinkPolicy() :
                            policy.getShareLinkPolicy();
                }
                else
                {
                    linkPolicy = linkInfo.isRequireLogin() ? Policy.ShareLinkPolicy.IntendedOnly :
                            Policy.ShareLinkPolicy.AllowAll;
                }
            }

            // An enforced password policy applies only outside storage vaults.
            if (linksUtils.isPasswordProtected(policy) && !linkInfo.isStorageVault())
            {
                passwordPolicy = (policy == null) ?
                        policyProvider.getShareLinkPasswordProtectedPolicy() :
                        policy.getShareLinkPasswordProtectedPolicy();
            }
            else
            {
                // A vault link that is neither restricted nor login-protected is always
                // password-enabled, whatever the user chose.
                if (linkInfo.isStorageVault() &&
                        !linksUtils.isShareLinkRestricted() &&
                        !linkInfo.isRequireLogin())
                {
                    passwordPolicy = Policy.ShareLinkPasswordProtectedPolicy.Enabled;
                }
                else
                {
                    passwordPolicy = linkInfo.isRequirePassword() ?
                            Policy.ShareLinkPasswordProtectedPolicy.Enabled :
                            Policy.ShareLinkPasswordProtectedPolicy.Disabled;
                }
            }
            // Only Email mode asks the server to send the link; every other mode, such as Copy,
            // gets SendEmail.No.
            sendEmail = linkInfo.getMode() == SharedLinksUtils.SharingMode.Email ?
                    CreateShareableLinkRequest.SendEmail.Yes :
                    CreateShareableLinkRequest.SendEmail.No;

            ShareableLink result;
            try
            {
                // The path is a plain concatenation, so the virtual path must already end with a
                // separator: "/docs/" + "a.pdf" gives "/docs/a.pdf".
                result = ((FenbezaSession) getSession()).createShareableLink(
                        linkInfo.getSyncpointId(),
                        linkInfo.getVirtualPath() + linkInfo.getFileName(),
                        linkInfo.getRecipients(), linkInfo.getSharedLinkMessage(),
                        linkInfo.getPassword(), linkPolicy, passwordPolicy,
                        linkInfo.isRequireExpiration(), linkInfo.getExpirationInDays(),
                        sendEmail);
                // Vault links need a second call that authorizes the new token and password
                // against the vault's storage endpoint.
                if (linkInfo.isStorageVault())
                {
                    accessPoint_ =
                            (VfsFenbezaAccessPoint) accessPointProvider.getAccessPointOrThrow(
                                    linkInfo.getEndpointId(), linkInfo.getSyncpointId());
                    String storageEndpointId =
                            ((FenbezaAccessPoint) accessPoint_.getAccessPoint()).getStorageEndpointId();
                    // The first path registered for the storage endpoint serves as the storage
                    // root; get(0) throws if the list is empty.
                    String storageRoot = getEndpoint().getFileSystem().getEndpointPaths(storageEndpointId).get(0);
                    // The authenticator chosen by protocol version supplies the session key, which
                    // is joined under the storage root to form the target path.
                    SvaAuthHandler authHandler = authProviderResolver.createAuthenticator(accessPoint_
                            .getProtocolVersion());
                    ((FenbezaSession) getSession()).authorizeSharedLink(
                            new AuthSharedLinkEntity(result.getToken(), linkInfo.getPassword()),
                            errorHelper.joinPaths(storageRoot, authHandler.getSessionKey()),
                            accessPoint_.getAccessPointId());
                }
            }
            catch (ConnectException | HttpResponseException e)
            {
                // This also catches failures of the authorize call, so a link created on the
                // server is still reported as a failure.
                exception_ = e;
                return null;
            }
            return result;
        }
        catch (EndpointNotValidException e)
        {
            // Only logged; cancel makes onPostExecute skip the listener, so no error is shown.
            Logger.warning("CreateSharedLinkTask",
                    "Create shared link failed. " + e.getMessage());
            cancel(true);
            return null;
        }
    }

    @Override
    protected void onPreExecute()
    {
        // The progress text shown before the background step depends on whether the link will be
        // emailed or only generated.
        if (linkInfo.getMode() == SharedLinksUtils.SharingMode.Email)
        {
            callback.showProgress(
                    context.getString(
                            R.string.files_and_folders_sending_shareable_link_title),
                    context.getString(R.string.files_and_folders_sending_shareable_link));
        }
        else
        {
            callback.showProgress(
                    context.getString(
                            R.string.files_and_folders_generating_shareable_link_title),
                    context.getString(R.string.files_and_folders_generating_shareable_link));
        }
    }

    @Override
    protected void onProgressUpdate(String... values)
    {
        // Expects the (message, title) order from publishProgress. A single value shows the
        // message with a null title.
        callback.showProgress(values.length > 1 ? values[1] : null, values[0]);
    }

    @Override
    protected void onPostExecute(ShareableLink result)
    {
        // Covers both the unready-session and the invalid-endpoint paths, which call cancel(true).
        if (isCancelled())
        {
            return;
        }
        if (result != null)
        {
            // The bundle is filled with the link before it is returned. In Copy mode the landing
            // page URL also goes to the clipboard.
            linkInfo.setLink(result);
            if (linkInfo.getMode() == SharedLinksUtils.SharingMode.Copy)
            {
                linksUtils.copyToClipboard(result.getLandingPageUrl());
            }
            callback.onResult(linkInfo);
        }
        else
        {
            showError();
            // onResult(null) follows every failure, even when showError had nothing to show.
            callback.onResult(null);
        }
    }

    /**
     * Receives progress text, the final bundle or null, rejected-recipient errors, and requests to
     * re-authorize a storage-vault access point.
     */
    public interface SharedLinkListener
    {
        void onResult(SharedLinkInfoBundle sharedLinkInfo);

        void onAccessPointRequired(VfsFenbezaAccessPoint accessPoint);

        void onError(Exception e);

        void showProgress(String title, String message);
    }

    /**
     * Carries the rejected addresses from the background step to showError; it is stored and never
     * thrown.
     */
    private static class NotAllowedRecipientsException extends Exception
    {
        private static final long serialVersionUID = 8692068124141080754L;
        final List<String> invalidRecipients_;

        NotAllowedRecipientsException(List<String> invalidRecipients)
        {
            super("Not allowed email found in recipients list");
            invalidRecipients_ = invalidRecipients;
        }

        public List<String> getInvalidRecipients()
        {
            return invalidRecipients_;
        }
    }
}
