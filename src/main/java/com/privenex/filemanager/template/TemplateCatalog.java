package com.privenex.filemanager.template;

import android.content.Context;
import android.content.res.AssetManager;

import app.log.AppLog;
import com.privenex.polarisoffice6.DrawableRes;

import java.io.IOException;
import java.util.HashMap;

public class TemplateCatalog {

	public static final int			BLANK_DOCUMENT = DrawableRes.fm_template_blank;
	public static final int			BLANK_PRESENTATION = DrawableRes.fm_template_pptx_blank;
	public static final int			DOCX_LETTER = DrawableRes.fm_template_docx_01;
	public static final int			DOCX_MINUTES = DrawableRes.fm_template_docx_02;
	public static final int			DOCX_RECIPE = DrawableRes.fm_template_docx_03;
	public static final int			DOCX_REPORT = DrawableRes.fm_template_docx_04;
	public static final int			DOCX_OFFICIAL_DOCUMENT = DrawableRes.fm_template_docx_05;
	public static final int			DOCX_NEWSLETTER = DrawableRes.fm_template_docx_06;
	public static final int			DOCX_RESUME = DrawableRes.fm_template_docx_07;
	public static final int			XLSX_BREAK_EVEN = DrawableRes.fm_template_xlsx_01;
	public static final int			XLSX_BUDGET_PLANNER = DrawableRes.fm_template_xlsx_02;
	public static final int			XLSX_CHART = DrawableRes.fm_template_xlsx_03;
	public static final int			XLSX_LOAN_CALCULATOR = DrawableRes.fm_template_xlsx_04;
	public static final int			XLSX_MEETING_ANNOUNCEMENT = DrawableRes.fm_template_xlsx_05;
	public static final int			XLSX_REPORT = DrawableRes.fm_template_xlsx_06;
	public static final int			XLSX_TRIP_ITINERARY = DrawableRes.fm_template_xlsx_07;
	public static final int			PPTX_INTERIOR = DrawableRes.fm_template_pptx_01;
	public static final int			PPTX_RECIPE = DrawableRes.fm_template_pptx_02;
	public static final int			PPTX_BUSINESS_PLAN = DrawableRes.fm_template_pptx_03;
	public static final int			PPTX_CHART_STYLE = DrawableRes.fm_template_pptx_04;
	public static final int			PPTX_RESEARCH_PAPER = DrawableRes.fm_template_pptx_05;
	public static final int			PPTX_PROPOSAL = DrawableRes.fm_template_pptx_06;
	public static final int			PPTX_MARKETING = DrawableRes.fm_template_pptx_07;

    /**
     * Marked volatile so that threads passing the unlocked check in getInstance see a fully built
     * instance.
     */
    private static volatile TemplateCatalog instance = null;
    /**
     * Static state, filled once by the constructor and read by getTemplateId and hasTemplate.
     */
    private static HashMap<String, Integer> templateIds = null;
    
    /**
     * Each array stays null when its listing throws; an IOException on "xlsx/eng", for example,
     * leaves both xlsxAssets and pptxAssets null.
     */
    private static 	String[] 	docxAssets;
    private static 	String[] 	xlsxAssets;
    private static 	String[] 	pptxAssets;

    private TemplateCatalog(Context context) {
    	
    	// Created before registerTemplates, which writes into it.
    	templateIds = new HashMap<String, Integer>();
    	
    	// 등록.
    	registerTemplates(context);
    	loadAssetLists(context);
	}
	
	public static TemplateCatalog getInstance(Context context) {
		
		// The first check skips the lock once an instance exists; the second check, inside the
		// lock, keeps two racing threads from both constructing.
		if (instance == null) {
			
			synchronized (TemplateCatalog.class) {
				if (instance == null) {
					instance = new TemplateCatalog(context);
				}
			}
			
		}
		
		return instance;
	}

    /**
     * Unboxes the looked-up value, so a key that is not registered throws NullPointerException;
     * hasTemplate checks the key first.
     */
    public int getTemplateId(String key) {
    	return (Integer) templateIds.get(key);
    }
    
    public boolean hasTemplate(String key) {
    	return templateIds.get(key) != null;
    }
    
    private static void loadAssetLists(Context context) {
    	AssetManager assets = context.getResources().getAssets();
    	try {
    		docxAssets = assets.list( "docx/eng" );
    		xlsxAssets = assets.list( "xlsx/eng" );
    		pptxAssets = assets.list( "pptx/eng" );
    	} catch(IOException e) {
    		AppLog.logStackTrace(e.getStackTrace());
    	}
    }
    
    private static void registerTemplates(Context context) {
    	
        // The document and spreadsheet blanks share BLANK_DOCUMENT; presentations have their own
        // blank thumbnail.
        templateIds.put("docx/Blank", BLANK_DOCUMENT);
        templateIds.put("docx/eng/Letter.docx", DOCX_LETTER);
        templateIds.put("docx/eng/Minutes.docx", DOCX_MINUTES);
        templateIds.put("docx/eng/Recipe.docx", DOCX_RECIPE);
        templateIds.put("docx/eng/Report.docx", DOCX_REPORT);
        templateIds.put("docx/eng/Official document.docx", DOCX_OFFICIAL_DOCUMENT);
        templateIds.put("docx/eng/News letter.docx", DOCX_NEWSLETTER);
        templateIds.put("docx/eng/Resume.docx", DOCX_RESUME);
        
        templateIds.put("xlsx/Blank", BLANK_DOCUMENT);
        // Only these seven spreadsheet names have thumbnails; any other name under "xlsx/eng" is
        // not registered.
        templateIds.put("xlsx/eng/Budget Planner.xlsx", XLSX_BUDGET_PLANNER);
        templateIds.put("xlsx/eng/Break-even point.xlsx", XLSX_BREAK_EVEN);
        templateIds.put("xlsx/eng/Chart.xlsx", XLSX_CHART);
        templateIds.put("xlsx/eng/Loan Calculator.xlsx", XLSX_LOAN_CALCULATOR);
        templateIds.put("xlsx/eng/Meeting announcement.xlsx", XLSX_MEETING_ANNOUNCEMENT);
        templateIds.put("xlsx/eng/Report.xlsx", XLSX_REPORT);
        templateIds.put("xlsx/eng/Trip Itinerary.xlsx", XLSX_TRIP_ITINERARY);
        
        templateIds.put("pptx/Blank", BLANK_PRESENTATION);
        templateIds.put("pptx/eng/Interior.pptx", PPTX_INTERIOR);
        templateIds.put("pptx/eng/Recipe.pptx", PPTX_RECIPE);
        templateIds.put("pptx/eng/Business Plan.pptx", PPTX_BUSINESS_PLAN);
        templateIds.put("pptx/eng/Chart style.pptx", PPTX_CHART_STYLE);
        templateIds.put("pptx/eng/Research paper.pptx", PPTX_RESEARCH_PAPER);
        templateIds.put("pptx/eng/Proposal.pptx", PPTX_PROPOSAL);
        templateIds.put("pptx/eng/Marketing.pptx", PPTX_MARKETING);
    }
    
    /**
     * Matches only the three exact folder paths; any other path, or a folder whose listing failed,
     * yields null.
     */
    public String[] getAssetList(String path) {
    	
    	if( path.equals("docx/eng") )
    		return docxAssets;
    	else if( path.equals("xlsx/eng") ) 
    		return xlsxAssets;
    	else if( path.equals("pptx/eng") )
    		return pptxAssets;
    	
    	return null;
    }

}
