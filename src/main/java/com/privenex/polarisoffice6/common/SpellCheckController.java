/*
 * Wraps an English spell-checker session from the platform text services so that words can be
 * checked on a separate thread and the answers routed on. requestSuggestions records the mode and
 * a copy of the words, then starts a thread that queries the session. The session later calls
 * onGetSuggestions, which reads that same mode and word list to decide what to do. In list mode
 * the words flagged as likely typos go to the document engine as parallel arrays; in single-word
 * mode the replacements go to the SurfaceCallback with the stored bounds. Because mode and pending
 * words are shared fields, a new request replaces the state of any request still in flight.
 */
package com.privenex.polarisoffice6.common;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.view.textservice.SentenceSuggestionsInfo;
import android.view.textservice.SpellCheckerSession;
import android.view.textservice.SuggestionsInfo;
import android.view.textservice.TextInfo;
import android.view.textservice.TextServicesManager;

import com.privenex.office.docview.SurfaceCallback;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.common.PopupManager.PopupRequest;

import java.util.ArrayList;
import java.util.Locale;

public class SpellCheckController implements SpellCheckerSession.SpellCheckerSessionListener {
	
	public TextServicesManager textServicesManager ;
	public SpellCheckerSession spellSession;
	public Thread suggestionThread;
	/**
	 * Upper limit on suggestions per word, passed to the session and also handed to the engine
	 * with the wrong-word list.
	 */
	int maxSuggestions = 5;
	/**
	 * Either 0 or 1, set by the latest requestSuggestions call; onGetSuggestions reads it to
	 * decide how to interpret the results.
	 */
	private int suggestionMode = 0;
	private Activity activity;
	private SurfaceCallback callback;
	
	private String[] suggestions = null;
	private Rect bounds = null;

	/**
	 * Copy of the last requested words; results come back in the same order, so result i belongs
	 * to element i here.
	 */
	private ArrayList<PopupRequest> pendingWords = null;
	
	public SpellCheckController (Activity activity){
		this.activity = activity;
		pendingWords = new ArrayList<PopupRequest>();
		textServicesManager = (TextServicesManager) activity.getSystemService(Context.TEXT_SERVICES_MANAGER_SERVICE);
		// Passing this as listener makes the session report its answers to onGetSuggestions.
		spellSession = textServicesManager.newSpellCheckerSession(null, Locale.ENGLISH, this, false);
	}
	
	public SpellCheckController(Activity activity, SurfaceCallback callback, Rect bounds){
		this.activity = activity;
		this.callback = callback;
		this.bounds = bounds;
		pendingWords = new ArrayList<PopupRequest>();
		textServicesManager = (TextServicesManager) activity.getSystemService(Context.TEXT_SERVICES_MANAGER_SERVICE);
		spellSession = textServicesManager.newSpellCheckerSession(null, Locale.ENGLISH, this, false);
		
	}
	/*
	 Mode 0 checks every word of the list, mode 1 asks for suggestions on the first word.
    */
	public void requestSuggestions(ArrayList<PopupRequest> words, int mode)
    {
        // When the platform returned no session, the request is ignored.
        if (spellSession == null) return;

        suggestionMode = mode;
        // Cloned so the caller's list may change while the check runs; results are matched to this
        // copy by index.
        pendingWords =  (ArrayList<PopupRequest>) words.clone();

        if (suggestionMode == 0) // Word list check
        {
            // One TextInfo per word, in list order; for example, three words give texts[0..2] and
            // later three results.
            TextInfo texts[] =  new TextInfo[pendingWords.size()];
            for (int i = 0; i < pendingWords.size(); ++i)
            {
                texts[i] = new TextInfo(pendingWords.get(i).text);
            }
            suggestionThread = new Thread(new Runnable() {

				@Override
				public void run() {
					// The false flag makes the session check the words independently rather than
					// as a sequence.
					spellSession.getSuggestions(texts, maxSuggestions, false);
				}});
        }
        else // Word Suggestion
        {
            // Only the first word is looked up in this mode; any others stay in pendingWords but
            // are never read.
            final String word = words.get(0).text;
            suggestionThread = new Thread(new Runnable() {

				@Override
				public void run() {
					spellSession.getSuggestions(new TextInfo(word), maxSuggestions);
				}});
        }
        suggestionThread.start();
    }
	
	@Override
	public void onGetSentenceSuggestions(SentenceSuggestionsInfo[] arg0) {
		
	}

	@Override
	public void onGetSuggestions(final SuggestionsInfo[] results) {
		if (suggestionMode == 0) // Word list check
		{
			ArrayList<PopupRequest> wrongWords = new ArrayList<PopupRequest>();
	
	            if (results.length > 0)
	            {
	                for (int i = 0; i < results.length; ++i)
	                {
	                    // A word counts as wrong when its attribute bits include the typo flag,
	                    // and index i maps it back to pendingWords.get(i).
	                    if ((results[i].getSuggestionsAttributes() & SuggestionsInfo.RESULT_ATTR_LOOKS_LIKE_TYPO) == SuggestionsInfo.RESULT_ATTR_LOOKS_LIKE_TYPO)
	                    {
	                        wrongWords.add(pendingWords.get(i));
	                    }
	                }
	
	            }
	
	            // Cleared here because the flagged words are already held in wrongWords.
	            pendingWords.clear();

	            if(wrongWords.size() > 0){

		            // Each flagged request's fields are copied into parallel arrays, one slot per
		            // word, in the order ISpellCheckWrongList takes them.
		            final String[] wrongs = new String[wrongWords.size()];
		            final int[] starts = new int[wrongWords.size()];
		            final int[] lens = new int[wrongWords.size()];
		            final int[] offx = new int[wrongWords.size()];
		            final int[] offy = new int[wrongWords.size()];
		            final int[] width = new int[wrongWords.size()];
		            final int[] height = new int[wrongWords.size()];
		            final int[] modes = new int[wrongWords.size()];
		            for (int i = 0; i < wrongWords.size(); i++) {
						wrongs[i] = wrongWords.get(i).text;
						starts[i] = wrongWords.get(i).cx;
						lens[i] = wrongWords.get(i).cy;
						offx[i] = wrongWords.get(i).cw;
						offy[i] = wrongWords.get(i).ch;
						width[i] = wrongWords.get(i).x;
						height[i] = wrongWords.get(i).y;
						modes[i] = wrongWords.get(i).mode;
					}

	            // The engine call is posted 200 ms later on a Handler bound to the looper of the
	            // thread running this callback.
	            Handler handler;
	            handler = new Handler();
	            handler.postDelayed(new Runnable() {
	                public void run() {
	                	EvInterface.getInterface().ISpellCheckWrongList(wrongs, starts, lens, offx, offy, width, height, modes,maxSuggestions, wrongs.length);
	                }
	            }, 200);
	            }
		}
        else if (suggestionMode == 1 && (results[0].getSuggestionsAttributes() & SuggestionsInfo.RESULT_ATTR_HAS_RECOMMENDED_SUGGESTIONS) == SuggestionsInfo.RESULT_ATTR_HAS_RECOMMENDED_SUGGESTIONS) // Word suggestion
        {
            // Reached only in single-word mode when the result carries the recommended-suggestions
            // flag; otherwise nothing is sent and pendingWords is left unchanged.
            suggestions = new String[results[0].getSuggestionsCount()];
            for (int i=0;i<results[0].getSuggestionsCount();i++){
	            suggestions[i] = results[0].getSuggestionAt(i);
            }
            // The reported word is read from pendingWords before the list is cleared on the next
            // line.
            if(this.bounds!=null || this.suggestions!=null )
	            callback.onFileAction(this.bounds, pendingWords.get(0).text,suggestions);
            pendingWords.clear();
        }
		
	}
	
	/**
	 * Interrupts only the most recently started request thread.
	 */
	public void cancelRequest()
	{
		suggestionThread.interrupt();
	}

}
