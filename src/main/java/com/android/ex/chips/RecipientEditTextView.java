/*
 * Multi-address field that turns the text after the last chip into ImageChipSpan chips, each drawn
 * by ChipDrawable and carrying a RecipientEntry. Commits also happen on losing focus and in
 * getCommitAndValidationFinished; the committing flag stops the edits a commit makes from starting
 * another. Each new chip runs the local checks, then an asynchronous server check on the io
 * scheduler whose answer updates the entry, redraws the field and notifies the listener on the
 * main thread. pendingValidations collects these checks so a caller can wait for all of them.
 */
package com.android.ex.chips;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.MultiAutoCompleteTextView;

import com.android.ex.chips.span.ImageChipSpan;
import com.android.ex.chips.span.RecipientChip;
import com.fenbeza.android.activities.sharing.errortranslation.DefaultParticipantErrorTranslator;
import com.fenbeza.android.activities.sharing.errortranslation.ParticipantValidationState;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Recipient field: each address typed (ended by a comma or semicolon), picked from the drop-down
 * or appended becomes a chip. A chip is checked by the internal validator (company users only),
 * the validator (a well-formed address) and then by the adapter's entry validator on the server;
 * the validation listener hears every outcome.
 */
public class RecipientEditTextView extends MultiAutoCompleteTextView {

    private static final String TAG = "RecipientEditTextView";

    /**
     * One error-free Completable per server check; cleared only by clearRecipients.
     */
    private final List<Completable> pendingValidations = new ArrayList<>();
    private final DefaultParticipantErrorTranslator errorTranslator = new DefaultParticipantErrorTranslator();
    private Validator internalValidator;
    private RecipientValidationListener validationListener;
    /**
     * Set when the user picks a suggestion; entryFor uses it once and then drops it.
     */
    private RecipientEntry pickedEntry;
    private boolean committing;

    public RecipientEditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only a comma or semicolon at the very end triggers, so a separator typed in the
                // middle waits for the next commit.
                if (!committing && s.length() > 0) {
                    char last = s.charAt(s.length() - 1);
                    if (last == ',' || last == ';') {
                        commitPendingRecipients();
                    }
                }
            }
        });
    }

    @Override
    public RecipientAdapter getAdapter() {
        return (RecipientAdapter) super.getAdapter();
    }

    /** Checks that a recipient may be added at all (company users where only they may be). */
    public void setInternalValidator(Validator internalValidator) {
        this.internalValidator = internalValidator;
    }

    public void setValidationListener(RecipientValidationListener validationListener) {
        this.validationListener = validationListener;
    }

    @Override
    public void append(CharSequence text, int start, int end) {
        super.append(text, start, end);
        // Appended addresses become chips at once, as if the user had ended them with a comma.
        commitPendingRecipients();
    }

    /** Turns the text typed after the last chip into chips. */
    public void commitPendingRecipients() {
        // Deleting and appending text below fires afterTextChanged, and the appended ", " ends in
        // a comma; without this guard that would start a nested commit.
        if (committing) {
            return;
        }
        Editable text = getText();
        // Text after the furthest chip end is the pending part; with no chips it is the whole
        // text.
        int start = endOfChips(text);
        String pending = text.subSequence(start, text.length()).toString();
        if (pending.trim().isEmpty()) {
            return;
        }
        committing = true;
        try {
            text.delete(start, text.length());
            for (String address : pending.split("[,;]")) {
                if (!address.trim().isEmpty()) {
                    addChip(text, entryFor(address.trim()));
                }
            }
        } finally {
            committing = false;
        }
    }

    /**
     * Commits the typed text and completes when every chip's server check has answered (failed
     * checks included). The commit happens now, on the caller's thread.
     */
    public Completable getCommitAndValidationFinished() {
        commitPendingRecipients();
        // A copy is merged so chips added during the wait do not change it; each element already
        // swallows errors, so the merge never fails, and an empty list completes at once.
        return Completable.merge(new ArrayList<>(pendingValidations));
    }

    public void clearRecipients() {
        // Only forgets the checks; checks already running still update their entries and call the
        // listener when they answer.
        pendingValidations.clear();
        pickedEntry = null;
        setText("");
    }

    /** The chips' entries in the order they stand. */
    public List<RecipientEntry> getRecipients() {
        Editable text = getText();
        // getSpans promises no order, so the chips are sorted by where they start.
        RecipientChip[] chips = text.getSpans(0, text.length(), RecipientChip.class);
        Arrays.sort(chips, Comparator.comparingInt(text::getSpanStart));
        List<RecipientEntry> entries = new ArrayList<>(chips.length);
        for (RecipientChip chip : chips) {
            entries.add(chip.getEntry());
        }
        return entries;
    }

    @Override
    protected CharSequence convertSelectionToString(Object selectedItem) {
        if (selectedItem instanceof RecipientEntry) {
            // Kept so the commit that follows in replaceText can use the full entry, with its name
            // and group flag, instead of a generated one.
            pickedEntry = (RecipientEntry) selectedItem;
        }
        return super.convertSelectionToString(selectedItem);
    }

    @Override
    protected void replaceText(CharSequence text) {
        super.replaceText(text);
        // The base class has just put the destination in; committing now turns it into a chip with
        // the picked entry.
        commitPendingRecipients();
    }

    /** Chips check themselves; the text of an invalid one stays, marked, rather than removed. */
    @Override
    public void performValidation() {
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        if (!focused) {
            commitPendingRecipients();
        }
    }

    private static int endOfChips(Spanned text) {
        int end = 0;
        for (RecipientChip chip : text.getSpans(0, text.length(), RecipientChip.class)) {
            end = Math.max(end, text.getSpanEnd(chip));
        }
        return end;
    }

    private RecipientEntry entryFor(String address) {
        // The picked entry is used at most once and only if its destination matches the text
        // ignoring case; any other address gets a generated entry whose name and destination are
        // the address itself.
        RecipientEntry picked = pickedEntry;
        pickedEntry = null;
        if (picked != null && address.equalsIgnoreCase(picked.getDestination())) {
            return picked;
        }
        return RecipientEntry.constructGeneratedEntry(address, address, true);
    }

    private void addChip(Editable text, RecipientEntry entry) {
        int start = text.length();
        text.append(entry.getDestination()).append(", ");
        // The span covers the destination and the comma but not the trailing space, so typing goes
        // on outside the chip; SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge out of
        // the span.
        text.setSpan(new ImageChipSpan(new ChipDrawable(entry, getPaint()), entry), start, text.length() - 1,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Validation starts after the span is set, so a refusal can redraw a chip that already
        // exists.
        validate(entry);
    }

    private void validate(final RecipientEntry entry) {
        // Groups skip both local address checks and go straight to the server check.
        if (!entry.isGroup()) {
            if (internalValidator != null && !internalValidator.isValid(entry.getDestination())) {
                refuse(entry, ParticipantValidationState.ParticipantStateInvalidExternal);
                return;
            }
            if (getValidator() != null && !getValidator().isValid(entry.getDestination())) {
                refuse(entry, ParticipantValidationState.ParticipantStateUnknown);
                return;
            }
        }
        RecipientAdapter adapter = getAdapter();
        // Without an adapter, entry validator or context no server check is possible; the listener
        // gets the entry's current validity with an unknown state.
        if (adapter == null || adapter.getEntryValidator() == null || adapter.getValidationContext() == null) {
            notifyValidated(entry, new RecipientValidationEvent(entry.isValid(), ParticipantValidationState.ParticipantStateUnknown));
            return;
        }
        // cache() makes the check run once although it is subscribed twice, by the merge wait and
        // by the subscribe below, so doOnSuccess updates the entry and notifies only once.
        Single<RecipientValidationResult> check = adapter.getEntryValidator()
                .validate(entry, adapter.getValidationContext())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess(result -> {
                    entry.setValidation(result.isShareable(), result.getErrorMessage());
                    invalidate();
                    notifyValidated(entry, new RecipientValidationEvent(result.isShareable(),
                            errorTranslator.toValidationState(result.getErrorMessage())));
                })
                .cache();
        // ignoreElement().onErrorComplete() lets a failed check count as finished, so waiting for
        // all checks never fails.
        pendingValidations.add(check.ignoreElement().onErrorComplete());
        // Without an answer (server unreachable) the chip stays as the local checks left it.
        check.subscribe(result -> { }, error -> Log.w(TAG, "Recipient check failed", error));
    }

    private void refuse(RecipientEntry entry, ParticipantValidationState state) {
        // The message is null: a local refusal carries its reason only in the event state.
        entry.setValidation(false, null);
        notifyValidated(entry, new RecipientValidationEvent(false, state));
    }

    private void notifyValidated(RecipientEntry entry, RecipientValidationEvent event) {
        if (validationListener != null) {
            validationListener.onRecipientValidated(entry, event);
        }
    }

    /** A chip: the recipient's name on a rounded box, grey when valid and red when refused. */
    private static final class ChipDrawable extends Drawable {
        /**
         * Added on both sides of the text's width and once to its height.
         */
        private static final int PADDING = 12;
        private final RecipientEntry entry;
        private final Paint textPaint;
        private final Paint boxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final RectF box = new RectF();

        ChipDrawable(RecipientEntry entry, Paint fieldPaint) {
            this.entry = entry;
            // A copy, so setting the chip's text colour leaves the field's own paint untouched.
            this.textPaint = new Paint(fieldPaint);
            Paint.FontMetricsInt metrics = textPaint.getFontMetricsInt();
            // The size is fixed here from the display name: a name 100 pixels wide gives a chip
            // 124 pixels wide.
            int width = (int) Math.ceil(textPaint.measureText(entry.getDisplayName())) + 2 * PADDING;
            setBounds(0, 0, width, metrics.descent - metrics.ascent + PADDING);
        }

        @Override
        public void draw(Canvas canvas) {
            Rect bounds = getBounds();
            box.set(bounds);
            boxPaint.setColor(entry.isValid() ? 0xFFE0E0E0 : 0xFFFFCDD2);
            // A corner radius of half the height gives round ends.
            canvas.drawRoundRect(box, bounds.height() / 2f, bounds.height() / 2f, boxPaint);
            textPaint.setColor(entry.isValid() ? 0xFF212121 : 0xFFB71C1C);
            Paint.FontMetricsInt metrics = textPaint.getFontMetricsInt();
            // Centres the ascent-to-descent box vertically; ascent is negative, so subtracting it
            // moves from the box top down to the baseline.
            float baseline = bounds.top + (bounds.height() - (metrics.descent - metrics.ascent)) / 2f - metrics.ascent;
            canvas.drawText(entry.getDisplayName(), bounds.left + PADDING, baseline, textPaint);
        }

        @Override
        public void setAlpha(int alpha) {
            // Only the box follows alpha; the text keeps its own paint.
            boxPaint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            boxPaint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            // The rounded corners leave transparent pixels, so the chip is never reported opaque.
            return PixelFormat.TRANSLUCENT;
        }
    }
}
