/*
 * Renders one EventGroup as a feed row: an icon area chosen by how many files or folders the group
 * holds, a header, a one-line summary and a relative time. The constructor runs the injection
 * call, which supplies dataViewHelper, imageSetter and thumbnailLoader, then looks up the child
 * views; bindEventGroup needs both. In the layout editor the lookup is skipped. layoutsFlipper
 * switches between the event layout, an alternate layout and a plain message. iconsFlipper
 * switches between one, two and three icons. Callers can also toggle a list header, the dividers
 * and an expand button.
 */
package com.fenbeza.android.widgets;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenbeza.android.R;
import com.fenbeza.android.activities.adapters.EventGroupWrapperAdapter;
import com.fenbeza.android.activities.helpers.DataViewHelper;
import com.fenbeza.android.factories.DaggerInitializer;
import com.fenbeza.android.imageloader.FileIconLoader;
import com.fenbeza.android.imageloader.ThumbnailLoader;
import com.fenbeza.android.sync.filesystem.VirtualPathHelper;
import com.fenbeza.android.webapi.models.syncp.EventGroup;
import com.fenbeza.android.webapi.models.syncp.EventGroupFileInfo;
import com.fenbeza.android.webapi.models.syncp.EventGroupFolderInfo;
import com.fenbeza.android.widgets.image.SPAvatarView;

import java.util.Date;

public class EventGroupView extends LinearLayout {
    /**
     * This field is package-private so that EventGroupViewBinder can assign it; the same holds for
     * imageSetter and thumbnailLoader.
     */
    DataViewHelper dataViewHelper;
    /**
     * Kept as a field because the deferred layout listener in bindEventGroup reads it when layout
     * happens, so the most recent summary is shown, not the one current when the listener was
     * added.
     */
    private String summaryText;
    /**
     * In bindEventGroup, a true hideAvatar shows these avatars in place of the three-icon and
     * two-icon sets.
     */
    private SPAvatarView avatarTriple;
    private SPAvatarView avatarDouble;
    private ImageView singleIcon = null;
    private ImageView doubleIcon1 = null;
    private ImageView doubleIcon2 = null;
    private ImageView tripleIcon1 = null;
    private ImageView tripleIcon2 = null;
    private ImageView tripleIcon3 = null;
    private ImageView arrowIcon = null;
    private ImageView expandButtonImage;
    private TextView listHeaderTitle = null;
    private TextView listHeaderDate = null;
    /**
     * Child 0 is the event layout set by bindEventGroup, 1 is the layout from showAlternateLayout,
     * and 2 is the message layout from showMessage.
     */
    private FixedViewFlipper layoutsFlipper;
    private TextView headerText = null;
    private TextView authorText = null;
    private TextView timeText = null;
    private TextView messageText = null;
    private View rowDivider;
    private View bottomDivider;
    /**
     * Child 0 holds the single icon, 1 the two icons and 2 the three icons.
     */
    private FixedViewFlipper iconsFlipper;
    FileIconLoader imageSetter;
    ThumbnailLoader thumbnailLoader;

    public EventGroupView(Context context) {
        this(context, null);
    }

    private void hideExpandButtonImage() {
        expandButtonImage.setVisibility(GONE);
    }

    public void hideExpandButton() {
        expandButtonImage.setVisibility(GONE);
    }

    public void showExpandButton() {
        expandButtonImage.setVisibility(VISIBLE);
    }

    public void showAlternateLayout() {
        layoutsFlipper.setDisplayedChild(1);
    }

    public void setBottomDividerVisibility(boolean showDivider){
        if (showDivider){
            bottomDivider.setVisibility(VISIBLE);
        }else{
            bottomDivider.setVisibility(GONE);
        }
    }

    public EventGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        DaggerInitializer.buildComponent().inject(this);
        LayoutInflater.from(context).inflate(R.layout.wdgt_event_group, this, true);
        // In the layout editor only the inflated layout is needed, so the view fields stay null
        // there.
        if(isInEditMode()){
            return;
        }
        layoutsFlipper = (FixedViewFlipper) findViewById(R.id.layouts_flipper);
        messageText = (TextView) findViewById(R.id.newsfeed_event_item_message);
        headerText = (TextView) findViewById(R.id.newsfeed_event_item_header);
        listHeaderTitle = (TextView)findViewById(R.id.list_header_title);
        listHeaderDate = (TextView)findViewById(R.id.list_header_date);
        rowDivider = findViewById(R.id.row_divider);
        bottomDivider = findViewById(R.id.bottom_row_divider);
        authorText = (TextView) findViewById(R.id.newsfeed_event_item_author);
        timeText = (TextView) findViewById(R.id.newsfeed_event_item_time);
        iconsFlipper = (FixedViewFlipper) findViewById(R.id.icons_layouts_flipper);
        singleIcon = (ImageView) findViewById(R.id.newsfeed_event_item_single_icon);
        doubleIcon1 = (ImageView) findViewById(R.id.newsfeed_event_item_double_icon_1);
        doubleIcon2 = (ImageView) findViewById(R.id.newsfeed_event_item_double_icon_2);
        tripleIcon1 = (ImageView) findViewById(R.id.newsfeed_event_item_triple_icon_1);
        tripleIcon2 = (ImageView) findViewById(R.id.newsfeed_event_item_triple_icon_2);
        tripleIcon3 = (ImageView) findViewById(R.id.newsfeed_event_item_triple_icon_3);
        arrowIcon = (ImageView) findViewById(R.id.newsfeed_event_item_arrow_icon);
        // The list header and row divider start hidden; showListHeader and hideListHeader switch
        // them later.
        listHeaderTitle.setVisibility(GONE);
        listHeaderDate.setVisibility(GONE);
        rowDivider.setVisibility(GONE);
        avatarTriple = ((SPAvatarView) findViewById(R.id.icon));
        avatarDouble = ((SPAvatarView) findViewById(R.id.icon2));
        expandButtonImage = (ImageView)findViewById(R.id.news_feed_example_expandable_button_image);
    }

    public void bindEventGroup(EventGroup item, boolean hideAvatar) {
        // Each bind resets to the event layout, which undoes an earlier showMessage or
        // showAlternateLayout.
        layoutsFlipper.setDisplayedChild(0);
        // A null list counts as zero. When both counts are zero, no icon branch runs and the icon
        // area keeps what it showed before.
        int filesCount = (item.getFiles() != null) ? item.getFiles().size() : 0;
        int foldersCount = (item.getFolders() != null) ? item.getFolders().size() : 0;
        // Files take priority over folders for the icons, so a group with any files shows no
        // folder icons.
        if (filesCount > 0) {
            if (filesCount == 1) {
                iconsFlipper.setDisplayedChild(0);
                arrowIcon.setVisibility(GONE);
                loadThumbnail(singleIcon, item, item.getFiles().get(0));
            } else {
                // Only groups of two or more entries hide the expand button here; single-entry
                // groups leave it as it was.
                hideExpandButtonImage();
                arrowIcon.setVisibility(VISIBLE);
                if (filesCount == 2) {
                    showDoubleIcons(item, hideAvatar);
                    loadThumbnail(doubleIcon1, item, item.getFiles().get(0));
                    loadThumbnail(doubleIcon2, item, item.getFiles().get(1));
                } else {
                    if (hideAvatar) {
                        tripleIcon1.setVisibility(GONE);
                        tripleIcon2.setVisibility(GONE);
                        tripleIcon3.setVisibility(GONE);
                        avatarTriple.setUserDetails(item.getUserInfo().getFirstName(), item.getUserInfo().getLastName(), item.getUserInfo().getEmail());
                        avatarTriple.setVisibility(VISIBLE);
                    } else {
                        tripleIcon1.setVisibility(VISIBLE);
                        tripleIcon2.setVisibility(VISIBLE);
                        tripleIcon3.setVisibility(VISIBLE);
                        avatarTriple.setVisibility(GONE);
                    }
                    iconsFlipper.setDisplayedChild(2);
                    // With three or more files, only the first three get thumbnails; e.g. five
                    // files show files 0 to 2, and the summary then reads a count of 5.
                    loadThumbnail(tripleIcon1, item, item.getFiles().get(0));
                    loadThumbnail(tripleIcon2, item, item.getFiles().get(1));
                    loadThumbnail(tripleIcon3, item, item.getFiles().get(2));
                }
            }
        } else if (foldersCount > 0) {
            if (foldersCount == 1) {
                iconsFlipper.setDisplayedChild(0);
                arrowIcon.setVisibility(GONE);
                imageSetter.setFolderIcon(singleIcon);
            } else {
                hideExpandButtonImage();
                arrowIcon.setVisibility(VISIBLE);
                // The three-icon visibility is set for any two or more folders. With exactly two,
                // the flipper shows the two-icon set instead, and showDoubleIcons sets that set's
                // visibility.
                if (hideAvatar) {
                    tripleIcon1.setVisibility(GONE);
                    tripleIcon2.setVisibility(GONE);
                    tripleIcon3.setVisibility(GONE);
                    avatarTriple.setUserDetails(item.getUserInfo().getFirstName(), item.getUserInfo().getLastName(), item.getUserInfo().getEmail());
                    avatarTriple.setVisibility(VISIBLE);
                } else {
                    tripleIcon1.setVisibility(VISIBLE);
                    tripleIcon2.setVisibility(VISIBLE);
                    tripleIcon3.setVisibility(VISIBLE);
                    avatarTriple.setVisibility(GONE);
                }
                if (foldersCount == 2) {
                    showDoubleIcons(item, hideAvatar);
                    imageSetter.setFolderIcon(doubleIcon1);
                    imageSetter.setFolderIcon(doubleIcon2);
                } else {
                    iconsFlipper.setDisplayedChild(2);
                    imageSetter.setFolderIcon(tripleIcon1);
                    imageSetter.setFolderIcon(tripleIcon2);
                    imageSetter.setFolderIcon(tripleIcon3);
                }
            }
        }
        String headerTextStr = this.buildHeaderText(item);
        headerText.setText(headerTextStr);

        // True only when both name parts are null or empty. It goes to getEventActionText together
        // with the event type.
        boolean isNameEmpty = TextUtils.isEmpty(item.getUserInfo().getFirstName()) && TextUtils.isEmpty(item.getUserInfo().getLastName());
        if (filesCount == 1) {
            String eventText = EventGroupWrapperAdapter.getEventActionText(((EventGroupFileInfo) item.getFiles().get(0)).getEventType(), getContext(), isNameEmpty);

            // Each non-null name part is added after a space; e.g. a first name "Ana" with a null
            // last name gives eventText + " Ana".
            if (item.getUserInfo().getFirstName() != null)
                eventText += " " + item.getUserInfo().getFirstName();
            if (item.getUserInfo().getLastName() != null)
                eventText += " " + item.getUserInfo().getLastName();
            summaryText = String.format(getContext().getString(R.string.S_in_s), eventText, item.getSyncpoint().getName());
            String eventDate = String.format(getContext().getString(R.string.activity_time_dimension_time_ago_format), dataViewHelper.formatTimeGap(item.getEventDate(), new Date()));
            timeText.setText(eventDate);
            timeText.setVisibility(VISIBLE);
        } else if (foldersCount == 1) {
            String eventText = EventGroupWrapperAdapter.getEventActionText(((EventGroupFolderInfo) item.getFolders().get(0)).getEventType(), getContext(), isNameEmpty);
            eventText=formatFolderPath(item, eventText);
            // Here null name parts become empty strings, whereas the single-file case leaves them
            // out.
            summaryText = String.format(getContext().getString(R.string.S_s_s_in_s), eventText,
                    item.getUserInfo().getFirstName() != null ? item.getUserInfo().getFirstName() : "",
                    item.getUserInfo().getLastName() != null ? item.getUserInfo().getLastName() : "",
                    item.getSyncpoint().getName());
            String eventDate = String.format(getContext().getString(R.string.activity_time_dimension_time_ago_format), dataViewHelper.formatTimeGap(item.getEventDate(), new Date()));
            timeText.setText(eventDate);
            timeText.setVisibility(VISIBLE);
        } else {
            // Any other mix is summarized by its total entry count; e.g. 2 files and 0 folders
            // give "2". The time line is hidden in this case.
            String count = "" + (foldersCount + filesCount);
            summaryText = String.format(getContext().getString(R.string._s_Updates), count);
            timeText.setVisibility(GONE);
        }
        // Ellipsizing needs the view's size, so wait for layout if it has not happened yet
        if (androidx.core.view.ViewCompat.isLaidOut(authorText)) {
            DataViewHelper.setEllipsizedText(summaryText, authorText);
        } else {
            // The listener removes itself after the first layout pass, so the text is set only
            // once.
            authorText.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    DataViewHelper.setEllipsizedText(summaryText, authorText);
                    authorText.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
        }
    }

    /**
     * Has the same effect as hideExpandButton.
     */
    public void collapseExpandButton() {
        expandButtonImage.setVisibility(View.GONE);
    }

    /**
     * Shows the two-entry icons; when hideAvatar is true, the icons are hidden and the user's avatar
     * takes their place.
     */
    private void showDoubleIcons(EventGroup item, boolean hideAvatar) {
        if (hideAvatar) {
            doubleIcon1.setVisibility(GONE);
            doubleIcon2.setVisibility(GONE);
            avatarDouble.setUserDetails(item.getUserInfo().getFirstName(), item.getUserInfo().getLastName(), item.getUserInfo().getEmail());
            avatarDouble.setVisibility(VISIBLE);
        } else {
            doubleIcon1.setVisibility(VISIBLE);
            doubleIcon2.setVisibility(VISIBLE);
            avatarDouble.setVisibility(GONE);
        }
        iconsFlipper.setDisplayedChild(1);
    }

    private void loadThumbnail(ImageView view, EventGroup eventGroup, EventGroupFileInfo fileInfo){
        thumbnailLoader.loadThumbnailByFileName(view,
                fileInfo.getName(),
                eventGroup.getEndpointId(),
                eventGroup.getSyncpoint().getAccessPointId(),
                fileInfo.getLatestVersionId(),
                fileInfo.getHasThumbnail());
    }

    /**
     * Only a FolderRenamed event with a non-empty old name changes the text: eventText is then
     * used as a format string, with the old name as its argument. Every other event gets the
     * action text back unchanged.
     */
    private String formatFolderPath(EventGroup item, String eventText){
        EventGroupFolderInfo folderInfo = item.getFolders().get(0);
        if(EventGroup.EventType.FolderRenamed == folderInfo.getEventType()){
            String oldName = folderInfo.getOldName();
            if(!TextUtils.isEmpty(oldName)) {
                eventText = String.format(eventText, oldName);
            }
        }
        return eventText;
    }

    /**
     * Precedence: single file name, then single folder name, then grouping by path, file or
     * person, in that order. If none applies, R.string.Default_header is used.
     */
    private String buildHeaderText(EventGroup item) {
        String headerTextStr = this.getContext().getString(R.string.Default_header);

        int filesCount = (item.getFiles() != null) ? item.getFiles().size() : 0;
        int foldersCount = (item.getFolders() != null) ? item.getFolders().size() : 0;
        if (filesCount == 1) {
            headerTextStr = String.format("%s", item.getFiles().get(0).getName());
        } else if (foldersCount == 1) {
            headerTextStr = String.format("%s", item.getFolders().get(0).getName());
            // When the name ends with the path separator, the last character is dropped, which
            // removes a one-character separator once; e.g. "Reports" followed by the separator
            // becomes "Reports".
            if (headerTextStr.endsWith(VirtualPathHelper.getSeparator(VirtualPathHelper.PathType.FenbezaPath))) {
                headerTextStr = headerTextStr.substring(0, headerTextStr.length() - 1);
            }
        } else if (item.groupedByPath) {
            String syncPointName = item.getSyncpoint().getName();
            if (filesCount > 0) {
                // The header is the sync point name followed directly by the first file's virtual
                // path, with a trailing separator trimmed as above.
                headerTextStr = syncPointName + item.getFiles().get(0).getVirtualPath();
                if (headerTextStr.endsWith(VirtualPathHelper.getSeparator(VirtualPathHelper.PathType.FenbezaPath))) {
                    headerTextStr = headerTextStr.substring(0, headerTextStr.length() - 1);
                }
            } else {
                // With no files, the first folder's virtual path is used the same way.
                headerTextStr = syncPointName + item.getFolders().get(0).getVirtualPath();
                if (headerTextStr.endsWith(VirtualPathHelper.getSeparator(VirtualPathHelper.PathType.FenbezaPath))) {
                    headerTextStr = headerTextStr.substring(0, headerTextStr.length() - 1);
                }
            }
        } else if (item.groupedByFile) {
            // If a file-grouped item has no files, the default header stays.
            if (filesCount > 0) {
                headerTextStr = item.getFiles().get(0).getName();
            }
        } else if (item.groupedByPerson) {
            headerTextStr = item.getUserInfo().getFullName();
        }
        return headerTextStr;
    }

    /**
     * Shows list header section, hides row divider.
     */
    public void showListHeader(String listHeaderTitleText, String listHeaderDateText){
        rowDivider.setVisibility(GONE);
        listHeaderTitle.setVisibility(VISIBLE);
        listHeaderDate.setVisibility(VISIBLE);
        listHeaderTitle.setText(listHeaderTitleText);
        listHeaderDate.setText(listHeaderDateText);
    }

    /**
     * hides list header, shows row divider
     */
    public void hideListHeader(){
        rowDivider.setVisibility(VISIBLE);
        listHeaderTitle.setVisibility(GONE);
        listHeaderDate.setVisibility(GONE);
    }

    /**
     * shows alternative layout which contains only message text
     */
    public void showMessage(String messageString) {
        layoutsFlipper.setDisplayedChild(2);
        messageText.setText(messageString);
    }
}
