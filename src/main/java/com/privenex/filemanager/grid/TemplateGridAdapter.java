/*
 * Supplies the cells of a template picker grid. Callers fill it through addItem and
 * setTopRowCount, and the grid pulls cells through getCount and getView. getView reuses or
 * inflates a cell and caches its child views in a TemplateViewHolder. It takes the thumbnail from
 * the shared TemplateCatalog singleton, keyed by "folder/fileName". It shows either a display name
 * from getAssetList or a localized blank label. Layout types 2 and 5 resize each cell once, when
 * it is first inflated.
 */
package com.privenex.filemanager.grid;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.DisplayUtil;
import app.util.FileUtil;
import com.privenex.filemanager.template.TemplateCatalog;
import com.privenex.polarisoffice6.ColorRes;
import com.privenex.polarisoffice6.DimenIds;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.IntegerRes;
import com.privenex.polarisoffice6.LayoutRes;
import com.privenex.polarisoffice6.StringRes;
import com.privenex.porting.B2BConfig;

import java.util.ArrayList;

public class TemplateGridAdapter extends BaseAdapter {

	/**
	 * Used for resource lookups in getView; the two colors below are read only when it is
	 * non-null.
	 */
	private Context context = null;
	
	private LayoutInflater 		inflater;
	private TemplateCatalog 	catalog = null;
	
	private ArrayList<TemplateItem> items = null;
	
	/**
	 * Both colors are read once in the constructor and stay 0, a fully transparent color, when the
	 * context was null.
	 */
	private int nameColor = 0;
	private int blankColor = 0;
	/**
	 * Positions below this count get a 14dp top padding in getView; the default 0 pads no cell.
	 */
	private int topRowCount;

	/**
	 * Values 2 and 5 select slide-sized cells; the value is fixed for the adapter's lifetime.
	 */
	private int layoutType;
	
	public TemplateGridAdapter(Context context, int type) {
		
		super();
		
		inflater = LayoutInflater.from(context);
		// The first call anywhere builds the catalog with this context; later calls return that
		// same instance.
		catalog = TemplateCatalog.getInstance(context);
		
		this.layoutType = type;

		items = new ArrayList<TemplateItem>();
		this.context = context;
		if( context != null ) {
			nameColor = context.getResources().getColor(ColorRes.fm_template_file_name);
			blankColor = context.getResources().getColor(ColorRes.fm_template_file_blank);
		}
	}
	
	/**
	 * Does not notify observers, so the grid reflects the change only once the caller triggers a
	 * refresh.
	 */
	public void clearItems() {
		items.clear();
	}
	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		// An empty list yields null, but any other out-of-range position still throws from
		// ArrayList.get.
		if ( items.size() == 0 )
			return null;
		return items.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids follow list order and change whenever the list is
		// rebuilt.
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		
		TemplateViewHolder holder;

		// Child views are looked up once, at inflation, and cached in the holder for later binds
		// of a recycled view.
		if( view == null ) {
			view = inflater.inflate(LayoutRes.fm_template_item, null);
			
			holder = new TemplateViewHolder();
			holder.layout = (FrameLayout) view.findViewById(IdRes.fm_template_layout);

			holder.thumbnail = (ImageView)view.findViewById(IdRes.fm_template_thumbnail);
			holder.blankText = (TextView)view.findViewById(IdRes.fm_template_blank);
			holder.nameText = (TextView)view.findViewById(IdRes.fm_template_name);
			
			// Slide sizing is applied only here, so recycled cells keep it; every cell of this
			// adapter shares the same layoutType.
			if(this.layoutType == 2 
					|| this.layoutType == 5 ) {
				ViewGroup.LayoutParams lp = holder.layout.getLayoutParams();
				lp.width = context.getResources().getDimensionPixelSize(DimenIds.template_columnWidth_slide);
				lp.height = context.getResources().getDimensionPixelSize(DimenIds.template_columnWidth_slide_height);
				holder.layout.setLayoutParams(lp);
				
				ViewGroup.LayoutParams nameLp = holder.nameText.getLayoutParams();
				nameLp.width = context.getResources().getDimensionPixelSize(DimenIds.template_columnWidth_slide);
				nameLp.height = android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
				holder.nameText.setLayoutParams(nameLp);
				holder.nameText.setSingleLine(true);
			}
			
			view.setTag(holder);
		}
		else
			holder = (TemplateViewHolder) view.getTag();
		
		TemplateItem item = (TemplateItem) items.get(position);
		// The item is stored under a separate tag key so that click handlers can read it back from
		// the cell.
		view.setTag(IntegerRes.tag_file_item, item);
		
		holder.blankText.setTextColor(blankColor);
		holder.nameText.setTextColor(nameColor);
		// For example, folder "docx/eng" with "Letter.docx" gives the key "docx/eng/Letter.docx",
		// and folder "docx" with "Blank" gives "docx/Blank"; the key must be registered in the
		// catalog.
		holder.thumbnail.setImageResource(catalog.getTemplateId(item.folder + "/" + item.fileName));

		// Names ending in "Blank" show the localized blank label with an empty name; all other
		// names get a label and hide the blank text.
		if( !item.fileName.endsWith("Blank") ) {
			holder.nameText.setText( getAssetList(item.fileName) );
			holder.blankText.setVisibility(View.GONE);
		}
		else {
			holder.nameText.setText("");
			holder.blankText.setText( StringRes.fm_msg_blank );
			holder.blankText.setVisibility(View.VISIBLE);
		}
			
		holder.thumbnail.setVisibility(View.VISIBLE);
		holder.nameText.setVisibility(View.VISIBLE);
		
		// With topRowCount 3, positions 0 to 2 get the top padding; the reset in the else branch
		// clears padding that a recycled cell may carry.
		if ( position < topRowCount )
			view.setPadding(0, DisplayUtil.dipToPixel(context, 14.0F), 0, 0);
		else
			view.setPadding(0, 0, 0, 0);
		
		return view;
	}
	
	public void addItem(TemplateItem item) {
		items.add(item);
	}
	
	public void setTopRowCount(int topRow) {
		topRowCount = topRow;
	}

	/**
	 * Falls back to the raw name when FileUtil yields a null or empty base name; otherwise it
	 * returns that base name, unless a fixed label applies.
	 */
	private String getAssetList( String name ) {
		String valueOf = FileUtil.getBaseName( name );
		if ( valueOf == null || valueOf.length() == 0 )
			return name;
		// Only for this company type are known file names, matched with their extension, swapped
		// for fixed labels; for example, "Report.docx" and "Report.xlsx" are separate cases with
		// the same label.
		if ( B2BConfig.companyType == B2BConfig.COMPANY_LIST.JISU ) {
			switch( name ) {
			case "News letter.docx": return "公司介绍"; 
			case "Recipe.docx": return "食谱";
			case "Minutes.docx": return "会议记录";
			case "Letter.docx": return "商务邮件";
			case "Official document.docx": return "商务往来邮件";
			case "Resume.docx": return "简历";
			case "Report.docx": return "报告";
			case "Budget planner 1.xlsx": return "家庭收支清单";
			case "Baby care record.xlsx": return "宝宝健康记录表";
			case "Chart.xlsx": return "竞品对比";	
			case "Health.xlsx": return "健身训练计划";
			case "Loan Calculator.xlsx": return "分期偿还贷款计算器";
			case "Meeting announcement.xlsx": return "会议公告";
			case "Break-even point.xlsx": return "收支平衡点";
			case "Budget Planner 2.xlsx": return "收支清单2";	
			case "Budget Planner.xlsx": return "收支清单";
			case "Trip Itinerary.xlsx": return "旅行行程";	
			case "Report.xlsx": return "报告";
			case "Interior.pptx": return "室内设计图";	//Interior decoration diagram
			case "Marketing.pptx": return "品牌市场规划";	//Brand marketing plan
			case "Proposal.pptx": return "方案介绍书";	//Proposal
			case "Business Plan.pptx": return "商业计划书";	//Business Plan
			case "Chart style.pptx": return "分析报告";	//Analysis report
			case "Album 1.pptx": return "相册1";
			case "Album 2.pptx": return "相册2";
			case "Wood.pptx": return "木质感";
			case "Recipe.pptx": return "食谱";
			case "Travel Guide.pptx": return "旅游指南";
			case "Research paper.pptx": return "科研报告";	//Research paper
			case "Invitation 1.docx" : return "邀请函1"; //Invitation 1
			case "Invitation 2.docx" : return "生日贺卡"; //Invitation 2
			case "Invitation 3.docx" : return "婚礼邀请函"; //Invitation 3
			// File names without a fixed label still show their base name.
			default:  return valueOf; 
			}
		}
		return valueOf;
	}
}
