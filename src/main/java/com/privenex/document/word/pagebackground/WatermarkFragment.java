/*
 * Edits one watermark description loaded from PageBackgroundAPI and writes it back through
 * apply(). The user can tick one of twelve preset text check boxes, open a separate screen for a
 * custom text or image watermark, or delete the watermark. onCreateView builds the view once in a
 * fixed order: it inflates the layout, fills resources and spacers, binds the buttons, registers
 * the check boxes, loads the current watermark, and ticks the preset it matches. A check box
 * choice maps by position to a style in applyStyle, while the picker's result arrives through
 * onActivityResult. The button row and spacers are relaid whenever the orientation changes.
 */
package com.privenex.document.word.pagebackground;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.DisplayUtil;
import com.privenex.document.word.PageBackgroundActivity;
import com.privenex.document.word.PageUserWatermarkActivity;
import com.privenex.document.word.controls.CheckBoxGroup;
import com.privenex.document.word.controls.ViewUpdater;
import com.privenex.engine.api.pagelayout.PageBackgroundAPI;
import com.privenex.polarisoffice6.DrawableRes;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.LayoutRes;
import com.privenex.polarisoffice6.StringRes;

/**
 * 워터마크 설정 메뉴에 사용되는 Fragment
 */

public class WatermarkFragment extends OrientationAwareFragment implements PageBackgroundActivity.Applicable, CheckBoxGroup.CheckBoxGroupListener {

    private LinearLayout buttonLayout; // 버튼을 담고있는 레이아웃
    private Button userWatermarkButton; // 커스텀(사용자 정의) 버튼
    private Button deleteWatermarkButton; // 배경 삭제 버튼

    /**
     * Inflated once in onCreateView and returned again on later calls, so all the view lookups
     * below run only the first time.
     */
    private View contentView;

    /**
     * Twelve presets, two per title, one with a diagonal layout and one without. Entry i belongs
     * to the check box at position i in checkBoxIds, so both arrays must keep the same order and
     * length.
     */
    private WatermarkStyle[] styles = new WatermarkStyle[] {
            new WatermarkStyle (StringRes.dm_word_watermark_style_01, true),
            new WatermarkStyle (StringRes.dm_word_watermark_style_01, false),
            new WatermarkStyle (StringRes.dm_word_pagebackground_urgency_title, true),
            new WatermarkStyle (StringRes.dm_word_pagebackground_urgency_title, false),
            new WatermarkStyle (StringRes.dm_word_pagebackground_restricted_title, true),
            new WatermarkStyle (StringRes.dm_word_pagebackground_restricted_title, false),
            new WatermarkStyle (StringRes.dm_word_watermark_style_04, true),
            new WatermarkStyle (StringRes.dm_word_watermark_style_04, false),
            new WatermarkStyle (StringRes.dm_word_watermark_style_05, true),
            new WatermarkStyle (StringRes.dm_word_watermark_style_05, false),
            new WatermarkStyle (StringRes.dm_word_watermark_style_06, true),
            new WatermarkStyle (StringRes.dm_word_watermark_style_06, false),
    };

    private CheckBoxGroup checkBoxGroup;

    // 테이블 - 워터마크 체크 박스 ID 배열
    private int[] checkBoxIds = new int[] {
            IdRes.water_mark_urgency_01,
            IdRes.water_mark_urgency_02,
            IdRes.water_mark_urgency_03,
            IdRes.water_mark_urgency_04,
            IdRes.water_mark_restricted_01,
            IdRes.water_mark_restricted_02,
            IdRes.water_mark_restricted_03,
            IdRes.water_mark_restricted_04,
            IdRes.water_mark_sample_01,
            IdRes.water_mark_sample_02,
            IdRes.water_mark_sample_03,
            IdRes.water_mark_sample_04,
    };

    /**
     * Indexed in step with checkBoxIds and watermarkSelectorIds, so all three must stay twelve
     * long.
     */
    private int[] watermarkNameIds = new int [] // 테이블 - 워터마크 이름 배열
    {
            StringRes.dm_word_pagebackground_urgency_01,
            StringRes.dm_word_pagebackground_urgency_02,
            StringRes.dm_word_pagebackground_urgency_03,
            StringRes.dm_word_pagebackground_urgency_04,
            StringRes.dm_word_pagebackground_restricted_01,
            StringRes.dm_word_pagebackground_restricted_02,
            StringRes.dm_word_pagebackground_restricted_03,
            StringRes.dm_word_pagebackground_restricted_04,
            StringRes.dm_word_pagebackground_sample_01,
            StringRes.dm_word_pagebackground_sample_02,
            StringRes.dm_word_pagebackground_sample_03,
            StringRes.dm_word_pagebackground_sample_04,
    };
    private int[] watermarkSelectorIds = new int[] { // 테이블 - 워터마크 이미지를 배열
            DrawableRes.pagebackground_watermark_urgency_01_selector,
            DrawableRes.pagebackground_watermark_urgency_02_selector,
            DrawableRes.pagebackground_watermark_urgency_03_selector,
            DrawableRes.pagebackground_watermark_urgency_04_selector,
            DrawableRes.pagebackground_watermark_restricted_01_selector,
            DrawableRes.pagebackground_watermark_restricted_02_selector,
            DrawableRes.pagebackground_watermark_restricted_03_selector,
            DrawableRes.pagebackground_watermark_restricted_04_selector,
            DrawableRes.pagebackground_watermark_sample_01_selector,
            DrawableRes.pagebackground_watermark_sample_02_selector,
            DrawableRes.pagebackground_watermark_sample_03_selector,
            DrawableRes.pagebackground_watermark_sample_04_selector,
    };

    /**
     * Paired by position with titleIds and handed together to addWatermarkItems.
     */
    private int[] anchorIds = new int[] { // 테이블 - 그룹 단락(Helper) 배열
            IdRes.anchor_pagebackground_urgency, // 긴급
            IdRes.anchor_pagebackground_restricted, // 대외비
            IdRes.anchor_pagebackground_sample, // 참고
            IdRes.user_watermark, // 커스텀 버튼
            IdRes.delete_watermark, // 배경 삭제 버튼
    };
    private int[] titleIds = new int[] { // 테이블 - 그룹 타이틀 배열
            StringRes.dm_word_pagebackground_urgency_title, // 긴급
            StringRes.dm_word_pagebackground_restricted_title, // 대외비
            StringRes.dm_word_pagebackground_sample_title, // 참고
            StringRes.dm_custom, // 커스텀 버튼 텍스트
            StringRes.dm_word_pagebackground_watermark_delete, // 배경 삭제 버튼 텍스트
    };
    private int[] spaceIds = new int[] { // 테이블 - 공간 배열
            IdRes.space_01,
            IdRes.space_02,
            IdRes.space_03,
            IdRes.space_04,
            IdRes.space_05,
            IdRes.space_06,
            IdRes.space_07,
            IdRes.space_08,
            IdRes.space_09,
    };
    /**
     * Sized from spaceIds and filled in initResources; updateOrientation walks every slot, so each
     * one must hold a view by then.
     */
    private View[] spaceViews = new View[spaceIds.length];

    /**
     * The one watermark description this screen edits. It stays null until onCreateView loads it,
     * and the engine sees its changes only when apply() runs.
     */
    private PageBackgroundAPI.WatermarkInfo settings;

    /**
     * Ticks a preset only when the watermark looks exactly like one applyStyle produces: text
     * type, Times New Roman, the same grey literal, and semitransparent. Anything else leaves
     * every box unticked.
     */
    private void selectMatchingStyle()
    {
        if (settings.type != PageBackgroundAPI.WATERMARK_TYPE.TEXT) return;

        if (!settings.font.equalsIgnoreCase("Times New Roman")) return;

        if (settings.color != 0xffc0c0c0) return;

        if (!settings.semitransparent) return;

        int index;

        // 스타일 테이블을 순회 하면서
        for (index = 0; index < styles.length; index++) {
            // Styles 0 and 1 share a title, so the diagonal flag decides between them. The title
            // is compared against the resource string, ignoring case.
            if(settings.layoutDiagonal == styles[index].layout)
            {
                if (settings.text.equalsIgnoreCase(getResources().getString(styles[index].titleResId)))
                    break;
            }
        }
        // 일치하는 스타일이 없으면 선택하지 않음
        if (index >= styles.length) return;
        // index equals the check box position because both arrays share one order.
        checkBoxGroup.setCheckedAt(index, true);
    }
    /**
     * Missing extras fall back to scale 0 and no washout. Nothing reaches the engine until apply()
     * runs.
     */
    private void applyImageWatermark(Intent data)
    {
        settings.type = PageBackgroundAPI.WATERMARK_TYPE.IMAGE;
        settings.imagePath = data.getStringExtra("watermark_image_path");
        settings.scale = data.getIntExtra("watermark_image_scale", 0);
        settings.washout = data.getBooleanExtra("watermark_image_faintly", false);

        // A custom watermark matches no preset, so any ticked preset is cleared.
        refreshCheckBoxes();
    }

    private void refreshCheckBoxes()
    {
        checkBoxGroup.clearSelection();
    }

    private void applyTextWatermark(Intent data)
    {
        settings.type = PageBackgroundAPI.WATERMARK_TYPE.TEXT;
        settings.text = data.getStringExtra("watermark_text_string");
        settings.font = data.getStringExtra("watermark_text_font");
        settings.textSize = data.getIntExtra("watermark_text_size", 0);
        settings.semitransparent = data.getBooleanExtra("watermark_text_translucent", false);
        settings.color = data.getLongExtra("watermark_text_color", 0);
        // A missing layout extra defaults to diagonal, and a missing size to 0.
        settings.layoutDiagonal = data.getBooleanExtra("watermark_text_layout", true);

        refreshCheckBoxes();
    }
    private void clearWatermark() {
        settings.type = PageBackgroundAPI.WATERMARK_TYPE.NONE;

        // Guards against the group not yet being built by initCheckBoxes.
        if (checkBoxGroup != null)
            checkBoxGroup.clearSelection();
    }

    private void bindViews()
    {
        // Needs contentView already inflated.
        buttonLayout = (LinearLayout) contentView.findViewById(IdRes.button_layout); // 버튼을 담고있는 레이아웃
        userWatermarkButton = (Button)contentView.findViewById(IdRes.user_watermark); // 커스텀(사용자 정의) 버튼
        deleteWatermarkButton = (Button)contentView.findViewById(IdRes.delete_watermark); // 배경 삭제 버튼

        userWatermarkButton.setOnClickListener(new View.OnClickListener() { // 커스텀 버튼 - 사용자 정의 화면으로 이동
            @Override
            public void onClick(View v) {
                openWatermarkPicker();
            }
        });
        deleteWatermarkButton.setOnClickListener(new View.OnClickListener() { // 배경 삭제 버튼 - 현재까지 설정된 배경을 삭제한다.
            @Override
            public void onClick(View v) {
                // Unlike picking a preset, deleting pushes the change to the engine at once.
                clearWatermark(); // 배경 삭제
                apply(); // 데이터 적용
            }
        });

        int orientation = getResources().getConfiguration().orientation;
        // Reads spaceViews, so initResources must have filled them before bindViews runs.
        updateOrientation(orientation); // 화면 회전에 따른 변화
    }
    /**
     * Adds boxes in checkBoxIds order, so the group's positions line up with styles.
     */
    private void initCheckBoxes()
    {
        checkBoxGroup = new CheckBoxGroup();

        for (int i = 0; i < checkBoxIds.length; i++) {
            checkBoxGroup.addCheckBox((CheckBox)contentView.findViewById(checkBoxIds[i]));
        }
        checkBoxGroup.setListener(this);
        checkBoxGroup.setDeselectable(false);
    }

    private void initResources()
    {
        // 체크 박스 설정
        for (int i = 0; i < checkBoxIds.length; i++)
        {
            TextView checkBox = (TextView)contentView.findViewById(checkBoxIds[i]);

            // Each box gets two queued updates, one carrying its name string and one its drawable
            // selector; they run together in applyUpdates below.
            ViewUpdater.UpdateItem textItem = new ViewUpdater.UpdateItem(1, checkBox, watermarkNameIds[i]);
            ViewUpdater.UpdateItem imageItem = new ViewUpdater.UpdateItem(2, checkBox, watermarkSelectorIds[i]);
            pageWatermarkHelper.addItem(textItem);
            pageWatermarkHelper.addItem(imageItem);
        }
        for (int i = 0; i < spaceIds.length; i++)
        {
            spaceViews[i] = contentView.findViewById(spaceIds[i]);
        }

        // 그룹 만들기 (그룹 라벨[필요할수도..], 생성 라벨 등등)
        addWatermarkItems(contentView, anchorIds, titleIds);

        // 추가된 aray list에 맞게 ui를 update
        pageWatermarkHelper.applyUpdates();
    }
    private void applyStyle(int index)
    {
        // onSelectionChanged only passes indexes below checkBoxIds.length, which equals
        // styles.length.
        if(index > styles.length) return;
        WatermarkStyle style = styles[index];

        settings.type = PageBackgroundAPI.WATERMARK_TYPE.TEXT;
        settings.text = getResources().getString(style.titleResId);
        // Size 0 is also the default for a text watermark that comes back from the picker without
        // a size.
        settings.textSize = 0;
        settings.font = "Times New Roman";
        settings.color = 0xffc0c0c0;
        settings.semitransparent = true;
        settings.layoutDiagonal = style.layout;
    }

    @SuppressLint("NewApi")
    private void updateOrientation(int orientation) {

        // The short-circuit means isInMultiWindowMode is called only when DisplayUtil reports
        // multi-window support. In multi-window mode the layout is left as it is.
        if (DisplayUtil.isMultiWindowAvailable() && getActivity().isInMultiWindowMode())
            return;

        if(orientation == Configuration.ORIENTATION_LANDSCAPE) {
            buttonLayout.setOrientation(LinearLayout.HORIZONTAL); // 레이아웃의 방향을 가로로 변경

            buttonLayout.setGravity(Gravity.CENTER_VERTICAL);

            // Landscape sets both buttons to width 0 so they sit side by side in the horizontal
            // row; portrait stretches them to full width and stacks them.
            userWatermarkButton.getLayoutParams().width = 0;
            deleteWatermarkButton.getLayoutParams().width = 0;

            buttonLayout.findViewById(IdRes.port_space).setVisibility(View.GONE); // 세로 버튼의 공간을 없애준다.
            buttonLayout.findViewById(IdRes.land_space).setVisibility(View.VISIBLE); // 가로 버튼의 공간을 visible

            for (View view : spaceViews) {
                // The cast requires every spacer's parent to be a LinearLayout. Both orientations
                // give each spacer width 0 and weight 1, so the spacers share the row's spare
                // width equally.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
                params.width = 0;
                params.weight = 1;
                view.setLayoutParams(params);
            }
        }
        else {
            buttonLayout.setOrientation(LinearLayout.VERTICAL); // 레이아웃의 방향을 세로로 변경

            buttonLayout.setGravity(Gravity.CENTER_HORIZONTAL);

            userWatermarkButton.getLayoutParams().width = LinearLayout.LayoutParams.MATCH_PARENT;
            deleteWatermarkButton.getLayoutParams().width = LinearLayout.LayoutParams.MATCH_PARENT;

            buttonLayout.findViewById(IdRes.port_space).setVisibility(View.VISIBLE); // 세로 버튼의 공간을 visible
            buttonLayout.findViewById(IdRes.land_space).setVisibility(View.GONE); // 가로 버튼의 공간을 없애준다.

            for (View view : spaceViews) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
                params.width = 0;
                params.weight = 1;
                view.setLayoutParams(params);
            }
        }
    }

    @Override
    public void apply() {
        // Sends the whole description, including fields the current type does not use.
        PageBackgroundAPI.getInstance().setWatermark(settings);
    }
    /**
     * Unticks each view directly rather than going through checkBoxGroup.
     */
    public void clearCheckBoxes()
    {
        for (int i = 0; i < checkBoxIds.length; i++) {
            ((CheckBox)contentView.findViewById(checkBoxIds[i])).setChecked(false);
        }
    }
    public void openWatermarkPicker()
    {
        Intent intent = new Intent(getActivity(), PageUserWatermarkActivity.class);
        // Forwards the host activity's INTCMD extra, or -1 when it is absent, and the current
        // type's ordinal. Request code 0x44 is the one onActivityResult checks.
        intent.putExtra("INTCMD", getActivity().getIntent().getIntExtra("INTCMD", -1));
        intent.putExtra("WATER_MARK_SELECTOR", settings.type.ordinal());
        startActivityForResult(intent, 0x44);
    }

    @Override
    protected void onOrientationChanged(int orientation) {
        updateOrientation(orientation); // 화면회전에 따른 업데이트작업
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker leaves the settings unchanged.
        if (Activity.RESULT_OK != resultCode) {
            return;
        }
        if (requestCode == 0x44) {
            // 2 means text, 1 image and 0 none. A missing extra reads as 0 and clears the
            // watermark, and any other value is ignored.
            switch (data.getIntExtra("watermark_selector", 0)) {
                case 2:
                    applyTextWatermark(data);
                    break;

                case 1:
                    applyImageWatermark(data);
                    break;

                case 0:
                    clearWatermark();
                    clearCheckBoxes();
                    break;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The order matters here: bindViews needs the spacers from initResources, and
        // selectMatchingStyle needs both the group and the loaded settings.
        if (contentView == null) {

            // XML등록
            contentView = LayoutInflater.from(getActivity()).inflate(LayoutRes.word_page_background_watermark, null);

            // 리소스 초기화.
            initResources();

            // 뷰 바인딩
            bindViews();

            // 체크 박스 등록
            initCheckBoxes();

            // 저장된 값 불러오기
            settings = PageBackgroundAPI.getInstance().getWatermark();

            // 채크 박스중 워터마크와 비슷한 정보를 checkBoxGroup에 설정함.
            selectMatchingStyle();
        }

        return contentView;
    }

    // 선택한 체크 박스가 변경되었을때 호출됨.
    @Override
    public void onSelectionChanged(CheckBoxGroup group, int checkedId, int position) {
        // Linear search maps the checked id back to its position. For example,
        // water_mark_restricted_01 gives index 4, which applies styles[4].
        int index;

        // 해당 체크 박스에 의해 변경된 check box를 체크하여
        for (index = 0; index < checkBoxIds.length; index++) {
            if(checkBoxIds[index] == checkedId) break;
        }
        // 일치하는 체크 박스가 없으면 무시
        if (index >= checkBoxIds.length) return;
        // 해당 인덱스의 워터마크를 적용함
        applyStyle(index);
    }

    /**
     * One preset. titleResId is the string shown as the watermark text, and layout is copied into
     * layoutDiagonal.
     */
    public class WatermarkStyle
    {
        public int titleResId;
        public boolean layout;

        public WatermarkStyle(int titleResId, boolean diagonal)
        {
            this.titleResId = titleResId;
            this.layout = diagonal;
        }
    }
}
