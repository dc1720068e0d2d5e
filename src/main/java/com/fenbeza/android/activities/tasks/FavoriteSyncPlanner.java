/*
 * Turns a snapshot of one item's favorite flag and synchronization state into a plan: a map from
 * each action to the ordered list of steps that carry it out. plan() reads five values from the
 * VfsItemStateLoader given at construction, plus the default condition from
 * SynchronizationSettings. It tests them against 34 fixed combinations of favorite flag, item
 * state, item override, parent state and parent override. Every combination differs from every
 * other in at least one value, so at most one matches; it fills a fresh ActionPlanBuilder, whose
 * map is returned. Any other combination, including a null state, yields an empty map.
 */
package com.fenbeza.android.activities.tasks;

import com.google.auto.factory.AutoFactory;
import com.google.auto.factory.Provided;
import com.fenbeza.android.preferences.SynchronizationSettings;
import com.fenbeza.android.sync.VfsItemSynchronizationSettings;
import com.fenbeza.android.sync.filesystem.models.VfsItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Plans which actions need to be taken to set the favorite synchronization flag and the activation status for an item
 * properly.
 *
 */
@AutoFactory
public class FavoriteSyncPlanner {
	/**
	 * Used only to read the default synchronization condition. Cases 3 and 26 use that condition
	 * to choose which inclusion step, if any, to add.
	 */
	private final SynchronizationSettings settings;
	/**
	 * Supplies the five values that select the case. plan() reads each getter once into a local,
	 * so every condition in the table tests the same values even if the loader would answer
	 * differently on a later call.
	 */
	private VfsItemStateLoader itemState;

	/**
	 * Initializes a new instance of {@link FavoriteSyncPlanner}.
	 *
	 * @param itemState the {@link VfsItemStateLoader} for the item to evaluate.
	 */
	public FavoriteSyncPlanner(VfsItemStateLoader itemState,
							   @Provided SynchronizationSettings settings) {
		// No null check is made here; a null loader only fails later, when plan() calls its first
		// getter.
		this.itemState = itemState;
		// The settings parameter is marked @Provided, so the generated factory injects it and its
		// create method takes only the loader.
		this.settings = settings;
	}

	/**
	 * Creates a plan for processing a favorite sync operation.
	 */
	public Map<ApplyFavoriteSyncSettingsTask.ApplyFavoriteSyncSettingsAction, List<ApplyFavoriteSyncSettingsTask.ApplyFavoriteSyncSettingsActionSteps>> plan() {
		// Splits the table in two: every case with false starts its plan with AddToFavorites, and
		// every case with true starts with RemoveFromFavorites.
		boolean initialIsFavorite = itemState.getFavorite();
		// Compared with == against OnWifiOnly, OnWifiAndCellular, NotSyncing and Excluded. A value
		// equal to none of them, null included, matches no case and gets the empty plan.
		VfsItem.SynchronizationState initialEffectiveSyncState = itemState.getSyncState();
		// In every case where this is false, the table also requires the item state to equal the
		// parent state. For example, an OnWifiOnly item under a NotSyncing parent with no item
		// override matches nothing and gets an empty map.
		boolean initialHasExplicitItemSyncOverride = itemState.getHasSyncCondition();
		// When the item has its own override the two states may differ, and this value then picks
		// between cases such as 24 (OnWifiOnly), 25 (OnWifiAndCellular) and 26 (NotSyncing) for an
		// excluded favorite.
		VfsItem.SynchronizationState parentEffectiveSyncState = itemState.getParentSyncState();
		// Cases 9 to 14 repeat the plans of cases 1, 2, 4, 5, 6 and 8 with this flag set to true,
		// so for those states the flag changes nothing but whether a case matches. NotSyncing with
		// a parent override has no case at all and yields an empty map.
		boolean initialHasExplicitParentSyncOverride = itemState.getHasParentSyncCondition();

		// Read on every call, although only cases 3 and 26 consult it. Each addStepIf compares it
		// with ==, so at most one of the two inclusion steps is added, and none if it equals
		// neither WifiAndCellular nor WifiOnly.
		VfsItemSynchronizationSettings.SynchronizationCondition defaultSyncCondition = settings.getDefaultCondition();

		// A new builder is made per call, so each plan() result is a separate map that later calls
		// never modify.
		ActionPlanBuilder actionPlanBuilder = new ActionPlanBuilder();

		// 1) If Favorite=false, Sync=OnWifiOnly and both have no overrides
		// favorite added, sync can be disabled: create exclusion, remove this item from the sync queue
		if (!initialIsFavorite && initialEffectiveSyncState == VfsItem.SynchronizationState.OnWifiOnly && !initialHasExplicitItemSyncOverride &&
				parentEffectiveSyncState == VfsItem.SynchronizationState.OnWifiOnly && !initialHasExplicitParentSyncOverride) {
			// Yields two keys: AddToFavorites with [MarkAsFavorite], and DisableSynchronization
			// with [CreateExclusion, RemoveItemFromSyncQueue]. Cases 2, 9 and 10 build the
			// identical plan, so a change meant for all four has to be made in each block.
			actionPlanBuilder
					.addAction(ApplyFavoriteSyncSettingsTask.ApplyFavoriteSyncSettingsAction.AddToFavorites)
					.addSteps(ApplyFavoriteSyncSettingsTask.ApplyFavoriteSyncSettingsActionSteps.MarkAsFavorite)
					.addAction(ApplyFavoriteSyncSettingsTask.ApplyFavoriteSyncSettingsAction.DisableSynchronization)
					.addSteps(ApplyFavoriteSyncSettingsTask.ApplyFavoriteSyncSettingsActionSteps.CreateExclusion,
							ApplyFavoriteSyncSettingsTask.ApplyFavoriteSyncSettingsActionSteps.RemoveItemFromSyncQueue);
			// Returning here ends the search. Because no two cases share all five values, an early
			// return only skips the remaining tests and never hides a second match, and reordering
			// the blocks would not change any result.
			return actionPlanBuilder.build();
		}

		// 2) If Favorite=false, Sync=OnWifiAndCellular and both have no overrides
		// favorite added, sync can be disabled: create exclusion, remove this item from the sync queue
		if (!initialIsFavorite && initialEffectiveSyncState == VfsItem.SynchronizationState.OnWifiAndCellular && !initialHasExplicitItemSyncOverride &&
				parentEffectiveSyncState == VfsItem.SynchronizationState.OnWifiAndCellular && !initialHasExplicitParentSyncOverride) {
			// Same two keys and three steps as case 1; only the matched item and parent state are
			// OnWifiAndCellular instead of OnWifiOnly.
			actionPlanBuilder
					.addAction(ApplyFavoriteSyncSettingsTask.ApplyFavoriteSyncSettingsAction.AddToFavorites)
					.addSteps(ApplyFavoriteSyncSettingsTask.ApplyFavoriteSyncSettingsActionSteps.MarkAsFavorite)
					.addAction(ApplyFavoriteSyncSettingsTask.ApplyFavoriteSyncSettingsAction.DisableSynchronization)
					.addSteps(ApplyFavoriteSyncSettingsTask.ApplyFavoriteSyncSettingsActionSteps.CreateExclusion,
							ApplyFavoriteSyncSettingsTask.ApplyFavoriteSyncSettingsActionSteps.RemoveItemFromSyncQueue);
			return actionPlanBuilder.build();
		}

		// 3) If Favorite=false, Sync=NotSyncing and both have no overrides
		// favorite added, include the item with the default sync condition and launch addition processing
		if (!initialIsFavorite && initialEffectiveSyncState == VfsItem.SynchronizationState.NotSyncing && !initialHasExplicitItemSyncOverride &&
				parentEffectiveSyncState == VfsItem.SynchronizationState.NotSyncing && !initialHasExplicitParentSyncOverride) {

			// Besides case 26, this is the only step list that depends on settings. With default
			// WifiOnly, AddToFavorites maps to [SetInclusionOnWifiOnly, MarkAsFavorite,
			// LaunchItemAdditionProcessing]. With WifiAndCellular, the first step is
			// SetInclusionOnWifiAndCellular instead. With any other default, the list holds just
			// MarkAsFavorite and LaunchItemAdditionProcessing.
			actionPlanBuilder
					.addAction(ApplyFavoriteSyncSettingsTask.ApplyFavoriteSyncSettingsAction.AddToFavorites)
					.addStepIf(
							ApplyFavoriteSyncSettingsTask.ApplyFavoriteSyncSettingsActionSteps.SetInclusionOnWifiAndCellular, defaultSyncCondition == VfsItemSynchronizationSettings.SynchronizationCondition.WifiAndCellular)
					.addStepIf(
							ApplyFavoriteSyncSettingsTask.ApplyFavoriteSyncSettingsActionSteps.SetInclusionOnWifiOnly, defaultSyncCondition == VfsItemSynchronizationSettings.SynchronizationCondition.WifiOnly)
					.addSteps(
							ApplyFavoriteSyncSettingsTask.ApplyFavoriteSyncSettingsActionSteps.MarkAsFavorite,
							ApplyFavoriteSyncSettingsTask.ApplyFavoriteSyncSettingsActionSteps.LaunchItemAdditionProcessing);
			// A single-key plan; a NotSyncing non-favorite gets no DisableSynchronization entry.
			return actionPlanBuilder.build();
		}

		// 4) If Favorite=false, Sync=Excluded and both have no overrides
		// favorite added, only mark as favorite
		if (!initialIsFavorite && initialEffectiveSyncState == VfsItem.SynchronizationState.Excluded && !initialHasExplicitItemSyncOverride &&
				parentEffectiveSyncState == VfsItem.SynchronizationState.Excluded && !initialHasExplicitParentSyncOverride) {

			// Single key with a single step: the plan holds no synchronization action at all when
			// both the item and its parent are Excluded. Case 11 builds the same plan when the
			// parent has an override.
			actionPlanBuilder
					.addAction(ApplyFavoriteSyncSettingsTask.ApplyFavoriteSyncSettingsAction.AddToFavorites)
					.addSteps(
							ApplyFavoriteSyncSettingsTask.ApplyFavoriteSyncSettingsActionSteps.MarkAsFavorite);
			// The plan holds one key and one step.
			return actionPlanBuilder.build();
		}

		// 5) If Favorite=true, Sync=OnWifiOnly and both have no overrides
		// favorite removed, need to exclude folder, create exclusion, queue this item for sync removal
		if (initialIsFavorite && initialEffectiveSyncState == VfsItem.SynchronizationState.OnWifiOnly && !initialHasExplicitItemSyncOverride &&
				parentEffectiveSyncState == VfsItem.SynchronizationState.OnWifiOnly && !initialHasExplicitParentSyncOverride) {

			// Yields three keys: RemoveFromFavorites with [MarkAsNotFavorite],
			// DisableSynchronization with [CreateExclusion, RemoveItemFromSyncQueue], and
			// EnableSynchronizationOnWifiAndCellular with its inclusion and
			// LaunchItemAdditionProcessing. In every favorite case where the item syncs, the
			// enable action names the mode the item is not in; here the item is OnWifiOnly. Case
			// 12 repeats this plan.
			actionPlanBuilder
					.addAction(ApplyFavoriteSyncSettingsTask.ApplyFavoriteSyncSettingsAction.RemoveFromFavorites)
					.addSteps(ApplyFavoriteSyncSettingsTask.ApplyFavoriteSyncSettingsActionSteps.MarkAsNotFavorite)
					.addAction(ApplyFavoriteSyncSettingsTask.ApplyFavoriteSyncSettingsAction.DisableSynchronization)
					.addSteps(ApplyFavoriteSyncSettingsTask.ApplyFavoriteSyncSettingsActionSteps.CreateExclusion,
							ApplyFavoriteSyncSettingsTask.ApplyFavoriteSyncSettingsActionSteps.RemoveItemFromSyncQueue)
					.addAction(ApplyFavoriteSyncSettingsTask.ApplyFavoriteSyncSettingsAction.EnableSynchronizationOnWifiAndCellular)
					.addSteps(ApplyFavoriteSyncSettingsTask.ApplyFavoriteSyncSettingsActionSteps.SetInclusionOnWifiAndCellular,
							ApplyFavoriteSyncSettingsTask.ApplyFavoriteSyncSettingsActionSteps.LaunchItemAdditionProcessing);
			// The plan holds three keys with five steps in total.
			return actionPlanBuilder.build();
		}

		// 6) If Favorite=true, Sync=OnWifiAndCellular and both have no overrides
		// favorite removed, need to exclude folder, create exclusion, queue this item for sync removal
		if (initialIsFavorite && initialEffectiveSyncState == VfsItem.SynchronizationState.OnWifiAndCellular && !initialHasExplicitItemSyncOverride &&
				parentEffectiveSyncState == VfsItem.SynchronizationState.OnWifiAndCellular && !initialHasExplicitParentSyncOverride) {

			// Mirror of case 5 for an OnWifiAndCellular item: the enable key is
			// EnableSynchronizationOnWifiOnly with SetInclusionOnWifiOnly, following the
			// other-mode rule. Case 13 repeats it.
			actionPlanBuilder
					.addAction(ApplyFavoriteSyncSettingsTask.ApplyFavoriteSyncSettingsAction.RemoveFromFavorites)
					.addSteps(ApplyFavoriteSyncSettingsTask.ApplyFavoriteSyncSettingsActionSteps.MarkAsNotFavorite)
					.addAction(ApplyFavoriteSyncSettingsTask.ApplyFavoriteSyncSettingsAction.DisableSynchronization)
					.addSteps(ApplyFavoriteSyncSettingsTask.ApplyFavoriteSyncSettingsActionSteps.CreateExclusion,
							ApplyFavoriteSyncSettingsTask.ApplyFavoriteSyncSettingsActionSteps.RemoveItemFromSyncQueue)
					.addAction(ApplyFavoriteSyncSettingsTask.ApplyFavoriteSyncSettingsAction.EnableSynchronizationOnWifiOnly)
					.addSteps(ApplyFavoriteSyncSettingsTask.ApplyFavoriteSyncSettingsActionSteps.SetInclusionOnWifiOnly,
							ApplyFavoriteSyncSettingsTask.ApplyFavoriteSyncSettingsActionSteps.LaunchItemAdditionProcessing);
			// The plan holds three keys.
			return actionPlanBuilder.build();
		}

		// 7) If Favorite=true, Sync=NotSyncing and both have no overrides
		// favorite removed, sync can be enabled on wifi only or on wifi and cellular
		if (initialIsFavorite && initialEffectiveSyncState == VfsItem.SynchronizationState.NotSyncing && !initialHasExplicitItemSyncOverride &&
				parentEffectiveSyncState == VfsItem.SynchronizationState.NotSyncing && !initialHasExplicitParentSyncOverride) {

			// Yields three keys but no DisableSynchronization: RemoveFromFavorites with
			// [MarkAsNotFavorite], plus both mode-specific enable actions. Each enable action has
			// its own inclusion step followed by LaunchItemAdditionProcessing. This combination
			// has no parent-override twin among cases 9 to 14.
			actionPlanBuilder
					.addAction(ApplyFavoriteSyncSettingsTask.ApplyFavoriteSyncSettingsAction.RemoveFromFavorites)
					.addSteps(ApplyFavoriteSyncSettingsTask.ApplyFavoriteSyncSettingsActionSteps.MarkAsNotFavorite)
					.addAction(ApplyFavoriteSyncSettingsTask.ApplyFavoriteSyncSettingsAction.EnableSynchronizationOnWifiOnly)
					.addSteps(ApplyFavoriteSyncSettingsTask.ApplyFavoriteSyncSettingsActionSteps.SetInclusionOnWifiOnly,
							ApplyFavoriteSyncSettingsTask.ApplyFavoriteSyncSettingsActionSteps.LaunchItemAdditionProcessing)
					.addAction(ApplyFavoriteSyncSettingsTask.ApplyFavoriteSyncSettingsAction.EnableSynchronizationOnWifiAndCellular)
					.addSteps(ApplyFavoriteSyncSettingsTask.ApplyFavoriteSyncSettingsActionSteps.SetInclusionOnWifiAndCellular,
							ApplyFavoriteSyncSettingsTask.ApplyFavoriteSyncSettingsActionSteps.LaunchItemAdditionProcessing);
			// The plan holds three keys and five steps.
			return actionPlanBuilder.build();
		}

		// 8) If Favorite=true, Sync=Excluded and both have no overrides
		// favorite removed, only mark as not favorite
		if (initialIsFavorite && initialEffectiveSyncState == VfsItem.SynchronizationState.Excluded && !initialHasExplicitItemSyncOverride &&
				parentEffectiveSyncState == VfsItem.SynchronizationState.Excluded && !initialHasExplicitParentSyncOverride) {

			// Single key: RemoveFromFavorites with [MarkAsNotFavorite]. Case 14 builds the same
			// plan when the parent has an override.
			actionPlanBuilder
					.addAction(ApplyFavoriteSyncSettingsTask.ApplyFavoriteSyncSettingsAction.RemoveFromFavorites)
					.addSteps(ApplyFavoriteSyncSettingsTask.ApplyFavoriteSyncSettingsActionSteps.MarkAsNotFavorite);
			// Last of the cases without any override; those need the item state to equal the
			// parent state.
			return actionPlanBuilder.build();
		}
		
		// 9) If Favorite=false, Sync=OnWifiOnly and only parent has override
		if (!initialIsFavorite && initialEffectiveSyncState == VfsItem.SynchronizationState.OnWifiOnly && !initialHasExplicitItemSyncOverride &&
				parentEffectiveSyncState == VfsItem.SynchronizationState.OnWifiOnly && initialHasExplicitParentSyncOverride) {
			// Identical plan to case 1; only the parent override flag differs.
			actionPlanBuilder
					.addAction(ApplyFavoriteSyncSettingsTask.ApplyFavoriteSyncSettingsAction.AddToFavorites)
					.addSteps(ApplyFavoriteSyncSettingsTask.ApplyFavoriteSyncSettingsActionSteps.MarkAsFavorite)
					.addAction(ApplyFavoriteSyncSettingsTask.ApplyFavoriteSyncSettingsAction.DisableSynchronization)
					.addSteps(ApplyFavoriteSyncSettingsTask.ApplyFavoriteSyncSettingsActionSteps.CreateExclusion,
							ApplyFavoriteSyncSettingsTask.ApplyFavoriteSyncSettingsActionSteps.RemoveItemFromSyncQueue);
			// Parent-override cases 9 to 14 return the same maps as their no-override
			// counterparts.
			return actionPlanBuilder.build();
		}

		// 10) If Favorite=false, Sync=OnWifiAndCellular and only parent has override
		if (!initialIsFavorite && initialEffectiveSyncState == VfsItem.SynchronizationState.OnWifiAndCellular && !initialHasExplicitItemSyncOverride &&
				parentEffectiveSyncState == VfsItem.SynchronizationState.OnWifiAndCellular && initialHasExplicitParentSyncOverride) {
			// Identical plan to case 2.
			actionPlanBuilder
					.addAction(ApplyFavoriteSyncSettingsTask.ApplyFavoriteSyncSettingsAction.AddToFavorites)
					.addSteps(ApplyFavoriteSyncSettingsTask.ApplyFavoriteSyncSettingsActionSteps.MarkAsFavorite)
					.addAction(ApplyFavoriteSyncSettingsTask.ApplyFavoriteSyncSettingsAction.DisableSynchronization)
					.addSteps(ApplyFavoriteSyncSettingsTask.ApplyFavoriteSyncSettingsActionSteps.CreateExclusion,
							ApplyFavoriteSyncSettingsTask.ApplyFavoriteSyncSettingsActionSteps.RemoveItemFromSyncQueue);
			// Two keys, three steps.
			return actionPlanBuilder.build();
		}

		// 11) If Favorite=false, Sync=Excluded and only parent has override
		if (!initialIsFavorite && initialEffectiveSyncState == VfsItem.SynchronizationState.Excluded && !initialHasExplicitItemSyncOverride &&
				parentEffectiveSyncState == VfsItem.SynchronizationState.Excluded && initialHasExplicitParentSyncOverride) {
			// Identical plan to case 4: one key, one step.
			actionPlanBuilder
					.addAction(ApplyFavoriteSyncSettingsTask.ApplyFavoriteSyncSettingsAction.AddToFavorites)
					.addSteps(ApplyFavoriteSyncSettingsTask.ApplyFavoriteSyncSettingsActionSteps.MarkAsFavorite);
			// No synchronization action for an excluded non-favorite here either.
			return actionPlanBuilder.build();
		}
		
		// 12) If Favorite=true, Sync=OnWifiOnly and only parent has override
		if (initialIsFavorite && initialEffectiveSyncState == VfsItem.SynchronizationState.OnWifiOnly && !initialHasExplicitItemSyncOverride &&
				parentEffectiveSyncState == VfsItem.SynchronizationState.OnWifiOnly && initialHasExplicitParentSyncOverride) {
			// Identical plan to case 5, with three keys and enabling OnWifiAndCellular.
			actionPlanBuilder
					.addAction(ApplyFavoriteSyncSettingsTask.ApplyFavoriteSyncSettingsAction.RemoveFromFavorites)
					.addSteps(ApplyFavoriteSyncSettingsTask.ApplyFavoriteSyncSettingsActionSteps.MarkAsNotFavorite)
					.addAction(ApplyFavoriteSyncSettingsTask.ApplyFavoriteSyncSettingsAction.DisableSynchronization)
					.addSteps(ApplyFavoriteSyncSettingsTask.ApplyFavoriteSyncSettingsActionSteps.CreateExclusion,
							ApplyFavoriteSyncSettingsTask.ApplyFavoriteSyncSettingsActionSteps.RemoveItemFromSyncQueue)
					.addAction(ApplyFavoriteSyncSettingsTask.ApplyFavoriteSyncSettingsAction.EnableSynchronizationOnWifiAndCellular)
					.addSteps(ApplyFavoriteSyncSettingsTask.ApplyFavoriteSyncSettingsActionSteps.SetInclusionOnWifiAndCellular,
							ApplyFavoriteSyncSettingsTask.ApplyFavoriteSyncSettingsActionSteps.LaunchItemAdditionProcessing);
			// Three keys.
			return actionPlanBuilder.build();
		}
		
		// 13) If Favorite=true, Sync=OnWifiAndCellular and only parent has override
		if (initialIsFavorite && initialEffectiveSyncState == VfsItem.SynchronizationState.OnWifiAndCellular && !initialHasExplicitItemSyncOverride &&
				parentEffectiveSyncState == VfsItem.SynchronizationState.OnWifiAndCellular && initialHasExplicitParentSyncOverride) {
			// Identical plan to case 6, with three keys and enabling OnWifiOnly.
			actionPlanBuilder
					.addAction(ApplyFavoriteSyncSettingsTask.ApplyFavoriteSyncSettingsAction.RemoveFromFavorites)
					.addSteps(ApplyFavoriteSyncSettingsTask.ApplyFavoriteSyncSettingsActionSteps.MarkAsNotFavorite)
					.addAction(ApplyFavoriteSyncSettingsTask.ApplyFavoriteSyncSettingsAction.DisableSynchronization)
					.addSteps(ApplyFavoriteSyncSettingsTask.ApplyFavoriteSyncSettingsActionSteps.CreateExclusion,
							ApplyFavoriteSyncSettingsTask.ApplyFavoriteSyncSettingsActionSteps.RemoveItemFromSyncQueue)
					.addAction(ApplyFavoriteSyncSettingsTask.ApplyFavoriteSyncSettingsAction.EnableSynchronizationOnWifiOnly)
					.addSteps(ApplyFavoriteSyncSettingsTask.ApplyFavoriteSyncSettingsActionSteps.SetInclusionOnWifiOnly,
							ApplyFavoriteSyncSettingsTask.ApplyFavoriteSyncSettingsActionSteps.LaunchItemAdditionProcessing);
			// Three keys.
			return actionPlanBuilder.build();
		}

		// 14) If Favorite=true, Sync=Excluded and only parent has override
		if (initialIsFavorite && initialEffectiveSyncState == VfsItem.SynchronizationState.Excluded && !initialHasExplicitItemSyncOverride &&
				parentEffectiveSyncState == VfsItem.SynchronizationState.Excluded && initialHasExplicitParentSyncOverride) {
			// Identical plan to case 8: one key, one step.
			actionPlanBuilder
					.addAction(ApplyFavoriteSyncSettingsTask.ApplyFavoriteSyncSettingsAction.RemoveFromFavorites)
					.addSteps(ApplyFavoriteSyncSettingsTask.ApplyFavoriteSyncSettingsActionSteps.MarkAsNotFavorite);
			// From here on the item has its own override, so its state and the parent's may
			// differ.
			return actionPlanBuilder.build();
		}

		// 15) If Favorite=false, Sync=OnWifiAndCellular and only folder has override, parent has OnWifiOnly
		if (!initialIsFavorite && initialEffectiveSyncState == VfsItem.SynchronizationState.OnWifiAndCellular && initialHasExplicitItemSyncOverride &&
				parentEffectiveSyncState == VfsItem.SynchronizationState.OnWifiOnly && !initialHasExplicitParentSyncOverride) {
			// This is the only non-favorite case with three keys. DisableSynchronization lists
			// DeleteInclusion, CreateExclusion and RemoveItemFromSyncQueue, and the ArrayList
			// keeps that order. EnableSynchronizationOnWifiOnly, which matches the parent's mode,
			// carries SetInclusionOnWifiOnly and LaunchItemAdditionProcessing.
			actionPlanBuilder
					.addAction(ApplyFavoriteSyncSettingsTask.ApplyFavoriteSyncSettingsAction.AddToFavorites)
					.addSteps(ApplyFavoriteSyncSettingsTask.ApplyFavoriteSyncSettingsActionSteps.MarkAsFavorite)
					.addAction(ApplyFavoriteSyncSettingsTask.ApplyFavoriteSyncSettingsAction.DisableSynchronization)
					.addSteps(ApplyFavoriteSyncSettingsTask.ApplyFavoriteSyncSettingsActionSteps.DeleteInclusion, 
							ApplyFavoriteSyncSettingsTask.ApplyFavoriteSyncSettingsActionSteps.CreateExclusion, 
							ApplyFavoriteSyncSettingsTask.ApplyFavoriteSyncSettingsActionSteps.RemoveItemFromSyncQueue)
					.addAction(ApplyFavoriteSyncSettingsTask.ApplyFavoriteSyncSettingsAction.EnableSynchronizationOnWifiOnly)
					.addSteps(ApplyFavoriteSyncSettingsTask.ApplyFavoriteSyncSettingsActionSteps.SetInclusionOnWifiOnly, 
							ApplyFavoriteSyncSettingsTask.ApplyFavoriteSyncSettingsActionSteps.LaunchItemAdditionProcessing);

			// The plan holds three keys with six steps in total.
			return actionPlanBuilder.build();
		}

		// 16) If Favorite=false, Sync=Excluded and only folder has override, parent has OnWifiOnly
		if (!initialIsFavorite && initialEffectiveSyncState == VfsItem.SynchronizationState.Excluded && initialHasExplicitItemSyncOverride &&
				parentEffectiveSyncState == VfsItem.SynchronizationState.OnWifiOnly && !initialHasExplicitParentSyncOverride) {
			// Yields two keys: AddToFavorites with [MarkAsFavorite], and EnableSynchronization
			// with [DeleteExclusion, LaunchItemAdditionProcessing], which sets no inclusion. Cases
			// 17, 27 and 28 build this same plan whatever the parent's mode or override.
			actionPlanBuilder
					.addAction(ApplyFavoriteSyncSettingsTask.ApplyFavoriteSyncSettingsAction.AddToFavorites)
					.addSteps(ApplyFavoriteSyncSettingsTask.ApplyFavoriteSyncSettingsActionSteps.MarkAsFavorite)
					.addAction(ApplyFavoriteSyncSettingsTask.ApplyFavoriteSyncSettingsAction.EnableSynchronization)
					.addSteps(ApplyFavoriteSyncSettingsTask.ApplyFavoriteSyncSettingsActionSteps.DeleteExclusion, ApplyFavoriteSyncSettingsTask.ApplyFavoriteSyncSettingsActionSteps.LaunchItemAdditionProcessing);

			// The plan holds two keys and three steps.
			return actionPlanBuilder.build();
		}

		// 17) If Favorite=false, Sync=Excluded and only folder has override, parent has OnWifiAndCellular
		if (!initialIsFavorite && initialEffectiveSyncState == VfsItem.SynchronizationState.Excluded && initialHasExplicitItemSyncOverride &&
				parentEffectiveSyncState == VfsItem.SynchronizationState.OnWifiAndCellular && !initialHasExplicitParentSyncOverride) {
			// Identical plan to case 16, with a parent that is OnWifiAndCellular instead of
			// OnWifiOnly.
			actionPlanBuilder
					.addAction(ApplyFavoriteSyncSettingsTask.ApplyFavoriteSyncSettingsAction.AddToFavorites)
					.addSteps(ApplyFavoriteSyncSettingsTask.ApplyFavoriteSyncSettingsActionSteps.MarkAsFavorite)
					.addAction(ApplyFavoriteSyncSettingsTask.ApplyFavoriteSyncSettingsAction.EnableSynchronization)
					.addSteps(ApplyFavoriteSyncSettingsTask.ApplyFavoriteSyncSettingsActionSteps.DeleteExclusion, ApplyFavoriteSyncSettingsTask.ApplyFavoriteSyncSettingsActionSteps.LaunchItemAdditionProcessing);
			// Two keys, three steps.
			return actionPlanBuilder.build();
		}

		// 18) If Favorite=true, Sync=OnWifiOnly and only folder has override, parent has OnWifiOnly
		if (initialIsFavorite && initialEffectiveSyncState == VfsItem.SynchronizationState.OnWifiOnly && initialHasExplicitItemSyncOverride &&
				parentEffectiveSyncState == VfsItem.SynchronizationState.OnWifiOnly && !initialHasExplicitParentSyncOverride) {
			// DeleteInclusion appears in both the RemoveFromFavorites and DisableSynchronization
			// lists; these are separate ArrayLists, so each keeps its own copy. The third key
			// follows the other-mode rule and enables OnWifiAndCellular. Cases 19, 29 and 30 build
			// the identical three lists.
			actionPlanBuilder
					.addAction(ApplyFavoriteSyncSettingsTask.ApplyFavoriteSyncSettingsAction.RemoveFromFavorites)
					.addSteps(ApplyFavoriteSyncSettingsTask.ApplyFavoriteSyncSettingsActionSteps.DeleteInclusion, 
							ApplyFavoriteSyncSettingsTask.ApplyFavoriteSyncSettingsActionSteps.MarkAsNotFavorite)
					.addAction(ApplyFavoriteSyncSettingsTask.ApplyFavoriteSyncSettingsAction.DisableSynchronization)
					.addSteps(ApplyFavoriteSyncSettingsTask.ApplyFavoriteSyncSettingsActionSteps.DeleteInclusion, 
							ApplyFavoriteSyncSettingsTask.ApplyFavoriteSyncSettingsActionSteps.CreateExclusion, 
							ApplyFavoriteSyncSettingsTask.ApplyFavoriteSyncSettingsActionSteps.RemoveItemFromSyncQueue)
					.addAction(ApplyFavoriteSyncSettingsTask.ApplyFavoriteSyncSettingsAction.EnableSynchronizationOnWifiAndCellular)
					.addSteps(ApplyFavoriteSyncSettingsTask.ApplyFavoriteSyncSettingsActionSteps.SetInclusionOnWifiAndCellular, 
							ApplyFavoriteSyncSettingsTask.ApplyFavoriteSyncSettingsActionSteps.LaunchItemAdditionProcessing);

			// Three keys, seven steps.
			return actionPlanBuilder.build();
		}

		// 19) If Favorite=true, Sync=OnWifiOnly and only folder has override, parent has OnWifiAndCellular
		if (initialIsFavorite && initialEffectiveSyncState == VfsItem.SynchronizationState.OnWifiOnly && initialHasExplicitItemSyncOverride &&
				parentEffectiveSyncState == VfsItem.SynchronizationState.OnWifiAndCellular && !initialHasExplicitParentSyncOverride) {
			// Same plan as case 18: for an OnWifiOnly favorite with an override, a parent that is
			// OnWifiOnly or OnWifiAndCellular gives the same result.
			actionPlanBuilder
					.addAction(ApplyFavoriteSyncSettingsTask.ApplyFavoriteSyncSettingsAction.RemoveFromFavorites)
					.addSteps(ApplyFavoriteSyncSettingsTask.ApplyFavoriteSyncSettingsActionSteps.DeleteInclusion, 
							ApplyFavoriteSyncSettingsTask.ApplyFavoriteSyncSettingsActionSteps.MarkAsNotFavorite)
					.addAction(ApplyFavoriteSyncSettingsTask.ApplyFavoriteSyncSettingsAction.DisableSynchronization)
					.addSteps(ApplyFavoriteSyncSettingsTask.ApplyFavoriteSyncSettingsActionSteps.DeleteInclusion, 
							ApplyFavoriteSyncSettingsTask.ApplyFavoriteSyncSettingsActionSteps.CreateExclusion, 
							ApplyFavoriteSyncSettingsTask.ApplyFavoriteSyncSettingsActionSteps.RemoveItemFromSyncQueue)
					.addAction(ApplyFavoriteSyncSettingsTask.ApplyFavoriteSyncSettingsAction.EnableSynchronizationOnWifiAndCellular)
					.addSteps(ApplyFavoriteSyncSettingsTask.ApplyFavoriteSyncSettingsActionSteps.SetInclusionOnWifiAndCellular, 
							ApplyFavoriteSyncSettingsTask.ApplyFavoriteSyncSettingsActionSteps.LaunchItemAdditionProcessing);

			// Three keys, seven steps.
			return actionPlanBuilder.build();
		}

		// 20) If Favorite=true, Sync=OnWifiOnly and only folder has override, parent has NotSyncing
		if (initialIsFavorite && initialEffectiveSyncState == VfsItem.SynchronizationState.OnWifiOnly && initialHasExplicitItemSyncOverride &&
				parentEffectiveSyncState == VfsItem.SynchronizationState.NotSyncing && !initialHasExplicitParentSyncOverride) {
			// With a NotSyncing parent, RemoveFromFavorites holds three steps, with
			// RemoveItemFromSyncQueue between DeleteInclusion and MarkAsNotFavorite. The other two
			// keys match cases 18 and 19.
			actionPlanBuilder
					.addAction(ApplyFavoriteSyncSettingsTask.ApplyFavoriteSyncSettingsAction.RemoveFromFavorites)
					.addSteps(ApplyFavoriteSyncSettingsTask.ApplyFavoriteSyncSettingsActionSteps.DeleteInclusion, 
							ApplyFavoriteSyncSettingsTask.ApplyFavoriteSyncSettingsActionSteps.RemoveItemFromSyncQueue, 
							ApplyFavoriteSyncSettingsTask.ApplyFavoriteSyncSettingsActionSteps.MarkAsNotFavorite)
					.addAction(ApplyFavoriteSyncSettingsTask.ApplyFavoriteSyncSettingsAction.DisableSynchronization)
					.addSteps(ApplyFavoriteSyncSettingsTask.ApplyFavoriteSyncSettingsActionSteps.DeleteInclusion, 
							ApplyFavoriteSyncSettingsTask.ApplyFavoriteSyncSettingsActionSteps.CreateExclusion, 
							ApplyFavoriteSyncSettingsTask.ApplyFavoriteSyncSettingsActionSteps.RemoveItemFromSyncQueue)
					.addAction(ApplyFavoriteSyncSettingsTask.ApplyFavoriteSyncSettingsAction.EnableSynchronizationOnWifiAndCellular)
					.addSteps(ApplyFavoriteSyncSettingsTask.ApplyFavoriteSyncSettingsActionSteps.SetInclusionOnWifiAndCellular, 
							ApplyFavoriteSyncSettingsTask.ApplyFavoriteSyncSettingsActionSteps.LaunchItemAdditionProcessing);

			// Three keys, eight steps.
			return actionPlanBuilder.build();
		}

		// 21) If Favorite=true, Sync=OnWifiAndCellular and only folder has override, parent has OnWifiOnly
		if (initialIsFavorite && initialEffectiveSyncState == VfsItem.SynchronizationState.OnWifiAndCellular && initialHasExplicitItemSyncOverride &&
				parentEffectiveSyncState == VfsItem.SynchronizationState.OnWifiOnly && !initialHasExplicitParentSyncOverride) {
			// Mirror of case 18 for an OnWifiAndCellular override. The third key is
			// EnableSynchronizationOnWifiOnly with SetInclusionOnWifiOnly and
			// LaunchItemAdditionProcessing. Cases 22, 31 and 34 build the identical plan.
			actionPlanBuilder
					.addAction(ApplyFavoriteSyncSettingsTask.ApplyFavoriteSyncSettingsAction.RemoveFromFavorites)
					.addSteps(ApplyFavoriteSyncSettingsTask.ApplyFavoriteSyncSettingsActionSteps.DeleteInclusion, 
							ApplyFavoriteSyncSettingsTask.ApplyFavoriteSyncSettingsActionSteps.MarkAsNotFavorite)
					.addAction(ApplyFavoriteSyncSettingsTask.ApplyFavoriteSyncSettingsAction.DisableSynchronization)
					.addSteps(ApplyFavoriteSyncSettingsTask.ApplyFavoriteSyncSettingsActionSteps.DeleteInclusion, 
							ApplyFavoriteSyncSettingsTask.ApplyFavoriteSyncSettingsActionSteps.CreateExclusion, 
							ApplyFavoriteSyncSettingsTask.ApplyFavoriteSyncSettingsActionSteps.RemoveItemFromSyncQueue)
					.addAction(ApplyFavoriteSyncSettingsTask.ApplyFavoriteSyncSettingsAction.EnableSynchronizationOnWifiOnly)
					.addSteps(ApplyFavoriteSyncSettingsTask.ApplyFavoriteSyncSettingsActionSteps.SetInclusionOnWifiOnly, 
							ApplyFavoriteSyncSettingsTask.ApplyFavoriteSyncSettingsActionSteps.LaunchItemAdditionProcessing);

			// Three keys, seven steps.
			return actionPlanBuilder.build();
		}

		// 22) If Favorite=true, Sync=OnWifiAndCellular and only folder has override, parent has OnWifiAndCellular
		if (initialIsFavorite && initialEffectiveSyncState == VfsItem.SynchronizationState.OnWifiAndCellular && initialHasExplicitItemSyncOverride &&
				parentEffectiveSyncState == VfsItem.SynchronizationState.OnWifiAndCellular && !initialHasExplicitParentSyncOverride) {
			// Identical plan to case 21; the parent being OnWifiAndCellular does not change it.
			actionPlanBuilder
					.addAction(ApplyFavoriteSyncSettingsTask.ApplyFavoriteSyncSettingsAction.RemoveFromFavorites)
					.addSteps(ApplyFavoriteSyncSettingsTask.ApplyFavoriteSyncSettingsActionSteps.DeleteInclusion, 
							ApplyFavoriteSyncSettingsTask.ApplyFavoriteSyncSettingsActionSteps.MarkAsNotFavorite)
					.addAction(ApplyFavoriteSyncSettingsTask.ApplyFavoriteSyncSettingsAction.DisableSynchronization)
					.addSteps(ApplyFavoriteSyncSettingsTask.ApplyFavoriteSyncSettingsActionSteps.DeleteInclusion, 
							ApplyFavoriteSyncSettingsTask.ApplyFavoriteSyncSettingsActionSteps.CreateExclusion, 
							ApplyFavoriteSyncSettingsTask.ApplyFavoriteSyncSettingsActionSteps.RemoveItemFromSyncQueue)
					.addAction(ApplyFavoriteSyncSettingsTask.ApplyFavoriteSyncSettingsAction.EnableSynchronizationOnWifiOnly)
					.addSteps(ApplyFavoriteSyncSettingsTask.ApplyFavoriteSyncSettingsActionSteps.SetInclusionOnWifiOnly, 
							ApplyFavoriteSyncSettingsTask.ApplyFavoriteSyncSettingsActionSteps.LaunchItemAdditionProcessing);

			// Three keys, seven steps.
			return actionPlanBuilder.build();
		}

		// 23) If Favorite=true, Sync=OnWifiAndCellular and only folder has override, parent has NotSyncing
		if (initialIsFavorite && initialEffectiveSyncState == VfsItem.SynchronizationState.OnWifiAndCellular && initialHasExplicitItemSyncOverride &&
				parentEffectiveSyncState == VfsItem.SynchronizationState.NotSyncing && !initialHasExplicitParentSyncOverride) {
			// As in case 20, the NotSyncing parent adds RemoveItemFromSyncQueue to the
			// RemoveFromFavorites list. The enable key is EnableSynchronizationOnWifiOnly,
			// following the other-mode rule.
			actionPlanBuilder
					.addAction(ApplyFavoriteSyncSettingsTask.ApplyFavoriteSyncSettingsAction.RemoveFromFavorites)
					.addSteps(ApplyFavoriteSyncSettingsTask.ApplyFavoriteSyncSettingsActionSteps.DeleteInclusion, 
							ApplyFavoriteSyncSettingsTask.ApplyFavoriteSyncSettingsActionSteps.RemoveItemFromSyncQueue, 
							ApplyFavoriteSyncSettingsTask.ApplyFavoriteSyncSettingsActionSteps.MarkAsNotFavorite)
					.addAction(ApplyFavoriteSyncSettingsTask.ApplyFavoriteSyncSettingsAction.DisableSynchronization)
					.addSteps(ApplyFavoriteSyncSettingsTask.ApplyFavoriteSyncSettingsActionSteps.DeleteInclusion, 
							ApplyFavoriteSyncSettingsTask.ApplyFavoriteSyncSettingsActionSteps.CreateExclusion, 
							ApplyFavoriteSyncSettingsTask.ApplyFavoriteSyncSettingsActionSteps.RemoveItemFromSyncQueue)
					.addAction(ApplyFavoriteSyncSettingsTask.ApplyFavoriteSyncSettingsAction.EnableSynchronizationOnWifiOnly)
					.addSteps(ApplyFavoriteSyncSettingsTask.ApplyFavoriteSyncSettingsActionSteps.SetInclusionOnWifiOnly, 
							ApplyFavoriteSyncSettingsTask.ApplyFavoriteSyncSettingsActionSteps.LaunchItemAdditionProcessing);

			// Three keys, eight steps.
			return actionPlanBuilder.build();
		}

		// 24) If Favorite=true, Sync=Excluded and only folder has override, parent has OnWifiOnly
		if (initialIsFavorite && initialEffectiveSyncState == VfsItem.SynchronizationState.Excluded && initialHasExplicitItemSyncOverride &&
				parentEffectiveSyncState == VfsItem.SynchronizationState.OnWifiOnly && !initialHasExplicitParentSyncOverride) {
			// Both enable actions start by deleting the exclusion. The one whose mode equals the
			// parent's state, here OnWifiOnly, holds only [DeleteExclusion,
			// LaunchItemAdditionProcessing]. The other also sets its inclusion before launching.
			// Case 32 builds the identical plan.
			actionPlanBuilder
					.addAction(ApplyFavoriteSyncSettingsTask.ApplyFavoriteSyncSettingsAction.RemoveFromFavorites)
					.addSteps(ApplyFavoriteSyncSettingsTask.ApplyFavoriteSyncSettingsActionSteps.MarkAsNotFavorite)
					.addAction(ApplyFavoriteSyncSettingsTask.ApplyFavoriteSyncSettingsAction.EnableSynchronizationOnWifiAndCellular)
					.addSteps(ApplyFavoriteSyncSettingsTask.ApplyFavoriteSyncSettingsActionSteps.DeleteExclusion, 
							ApplyFavoriteSyncSettingsTask.ApplyFavoriteSyncSettingsActionSteps.SetInclusionOnWifiAndCellular,
							ApplyFavoriteSyncSettingsTask.ApplyFavoriteSyncSettingsActionSteps.LaunchItemAdditionProcessing)
					.addAction(ApplyFavoriteSyncSettingsTask.ApplyFavoriteSyncSettingsAction.EnableSynchronizationOnWifiOnly)
					.addSteps(ApplyFavoriteSyncSettingsTask.ApplyFavoriteSyncSettingsActionSteps.DeleteExclusion, 
							ApplyFavoriteSyncSettingsTask.ApplyFavoriteSyncSettingsActionSteps.LaunchItemAdditionProcessing);

			// Three keys, six steps.
			return actionPlanBuilder.build();
		}

		// 25) If Favorite=true, Sync=Excluded and only folder has override, parent has OnWifiAndCellular
		if (initialIsFavorite && initialEffectiveSyncState == VfsItem.SynchronizationState.Excluded && initialHasExplicitItemSyncOverride &&
				parentEffectiveSyncState == VfsItem.SynchronizationState.OnWifiAndCellular && !initialHasExplicitParentSyncOverride) {
			// Mirror of case 24 with an OnWifiAndCellular parent.
			// EnableSynchronizationOnWifiAndCellular now lacks the inclusion step, and
			// EnableSynchronizationOnWifiOnly gains SetInclusionOnWifiOnly. Case 33 builds the
			// identical plan.
			actionPlanBuilder
					.addAction(ApplyFavoriteSyncSettingsTask.ApplyFavoriteSyncSettingsAction.RemoveFromFavorites)
					.addSteps(ApplyFavoriteSyncSettingsTask.ApplyFavoriteSyncSettingsActionSteps.MarkAsNotFavorite)
					.addAction(ApplyFavoriteSyncSettingsTask.ApplyFavoriteSyncSettingsAction.EnableSynchronizationOnWifiAndCellular)
					.addSteps(ApplyFavoriteSyncSettingsTask.ApplyFavoriteSyncSettingsActionSteps.DeleteExclusion, 
							ApplyFavoriteSyncSettingsTask.ApplyFavoriteSyncSettingsActionSteps.LaunchItemAdditionProcessing)
					.addAction(ApplyFavoriteSyncSettingsTask.ApplyFavoriteSyncSettingsAction.EnableSynchronizationOnWifiOnly)
					.addSteps(ApplyFavoriteSyncSettingsTask.ApplyFavoriteSyncSettingsActionSteps.DeleteExclusion, 
							ApplyFavoriteSyncSettingsTask.ApplyFavoriteSyncSettingsActionSteps.SetInclusionOnWifiOnly,
							ApplyFavoriteSyncSettingsTask.ApplyFavoriteSyncSettingsActionSteps.LaunchItemAdditionProcessing);

			// Three keys, six steps.
			return actionPlanBuilder.build();
		}

		// 26) If Favorite=true, Sync=Excluded and only folder has override, parent has NotSyncing
		if (initialIsFavorite && initialEffectiveSyncState == VfsItem.SynchronizationState.Excluded && initialHasExplicitItemSyncOverride &&
				parentEffectiveSyncState == VfsItem.SynchronizationState.NotSyncing && !initialHasExplicitParentSyncOverride) {
			// This is the largest plan, with four keys. RemoveFromFavorites maps to
			// [DeleteExclusion, MarkAsNotFavorite]. EnableSynchronization holds DeleteExclusion,
			// the inclusion chosen by the default condition, then LaunchItemAdditionProcessing.
			// Both mode-specific enable actions are also present. Example: with default
			// WifiAndCellular, EnableSynchronization gets [DeleteExclusion,
			// SetInclusionOnWifiAndCellular, LaunchItemAdditionProcessing], the same list as
			// EnableSynchronizationOnWifiAndCellular.
			actionPlanBuilder
					.addAction(ApplyFavoriteSyncSettingsTask.ApplyFavoriteSyncSettingsAction.RemoveFromFavorites)
					.addSteps(ApplyFavoriteSyncSettingsTask.ApplyFavoriteSyncSettingsActionSteps.DeleteExclusion, 
							ApplyFavoriteSyncSettingsTask.ApplyFavoriteSyncSettingsActionSteps.MarkAsNotFavorite)
					.addAction(ApplyFavoriteSyncSettingsTask.ApplyFavoriteSyncSettingsAction.EnableSynchronization)
					.addSteps(ApplyFavoriteSyncSettingsTask.ApplyFavoriteSyncSettingsActionSteps.DeleteExclusion)
					.addStepIf(ApplyFavoriteSyncSettingsTask.ApplyFavoriteSyncSettingsActionSteps.SetInclusionOnWifiAndCellular, defaultSyncCondition == VfsItemSynchronizationSettings.SynchronizationCondition.WifiAndCellular) 
					.addStepIf(ApplyFavoriteSyncSettingsTask.ApplyFavoriteSyncSettingsActionSteps.SetInclusionOnWifiOnly, defaultSyncCondition == VfsItemSynchronizationSettings.SynchronizationCondition.WifiOnly)
					.addSteps(ApplyFavoriteSyncSettingsTask.ApplyFavoriteSyncSettingsActionSteps.LaunchItemAdditionProcessing)
					.addAction(ApplyFavoriteSyncSettingsTask.ApplyFavoriteSyncSettingsAction.EnableSynchronizationOnWifiAndCellular)
					.addSteps(ApplyFavoriteSyncSettingsTask.ApplyFavoriteSyncSettingsActionSteps.DeleteExclusion, 
							ApplyFavoriteSyncSettingsTask.ApplyFavoriteSyncSettingsActionSteps.SetInclusionOnWifiAndCellular,
							ApplyFavoriteSyncSettingsTask.ApplyFavoriteSyncSettingsActionSteps.LaunchItemAdditionProcessing)
					.addAction(ApplyFavoriteSyncSettingsTask.ApplyFavoriteSyncSettingsAction.EnableSynchronizationOnWifiOnly)
					.addSteps(ApplyFavoriteSyncSettingsTask.ApplyFavoriteSyncSettingsActionSteps.DeleteExclusion, 
							ApplyFavoriteSyncSettingsTask.ApplyFavoriteSyncSettingsActionSteps.SetInclusionOnWifiOnly,
							ApplyFavoriteSyncSettingsTask.ApplyFavoriteSyncSettingsActionSteps.LaunchItemAdditionProcessing);
			// The four action keys are all distinct, so no addAction call in this chain replaces a
			// list filled earlier in it.
			return actionPlanBuilder.build();
		}
		
		// 27) If Favorite=false, Sync=Excluded and both folder and parent have override, parent has OnWifiOnly
		if (!initialIsFavorite && initialEffectiveSyncState == VfsItem.SynchronizationState.Excluded && initialHasExplicitItemSyncOverride &&
				parentEffectiveSyncState == VfsItem.SynchronizationState.OnWifiOnly && initialHasExplicitParentSyncOverride) {
			// Identical plan to case 16, now with overrides on both the item and an OnWifiOnly
			// parent.
			actionPlanBuilder
					.addAction(ApplyFavoriteSyncSettingsTask.ApplyFavoriteSyncSettingsAction.AddToFavorites)
					.addSteps(ApplyFavoriteSyncSettingsTask.ApplyFavoriteSyncSettingsActionSteps.MarkAsFavorite)
					.addAction(ApplyFavoriteSyncSettingsTask.ApplyFavoriteSyncSettingsAction.EnableSynchronization)
					.addSteps(ApplyFavoriteSyncSettingsTask.ApplyFavoriteSyncSettingsActionSteps.DeleteExclusion, ApplyFavoriteSyncSettingsTask.ApplyFavoriteSyncSettingsActionSteps.LaunchItemAdditionProcessing);
		
			// Two keys, three steps.
			return actionPlanBuilder.build();
		}
		
		// 28) If Favorite=false, Sync=Excluded and both folder and parent have override, parent has OnWifiAndCellular
		if (!initialIsFavorite && initialEffectiveSyncState == VfsItem.SynchronizationState.Excluded && initialHasExplicitItemSyncOverride &&
				parentEffectiveSyncState == VfsItem.SynchronizationState.OnWifiAndCellular && initialHasExplicitParentSyncOverride) {
			// Identical plan to case 16 for an OnWifiAndCellular parent with an override.
			actionPlanBuilder
					.addAction(ApplyFavoriteSyncSettingsTask.ApplyFavoriteSyncSettingsAction.AddToFavorites)
					.addSteps(ApplyFavoriteSyncSettingsTask.ApplyFavoriteSyncSettingsActionSteps.MarkAsFavorite)
					.addAction(ApplyFavoriteSyncSettingsTask.ApplyFavoriteSyncSettingsAction.EnableSynchronization)
					.addSteps(ApplyFavoriteSyncSettingsTask.ApplyFavoriteSyncSettingsActionSteps.DeleteExclusion, ApplyFavoriteSyncSettingsTask.ApplyFavoriteSyncSettingsActionSteps.LaunchItemAdditionProcessing);

			// Two keys, three steps.
			return actionPlanBuilder.build();
		}
		
		// 29) If Favorite=true, Sync=OnWifiOnly and both folder and parent have override, parent has OnWifiOnly
		if (initialIsFavorite && initialEffectiveSyncState == VfsItem.SynchronizationState.OnWifiOnly && initialHasExplicitItemSyncOverride &&
				parentEffectiveSyncState == VfsItem.SynchronizationState.OnWifiOnly && initialHasExplicitParentSyncOverride) {
			// Identical plan to case 18; the parent's override makes no difference for this
			// favorite.
			actionPlanBuilder
					.addAction(ApplyFavoriteSyncSettingsTask.ApplyFavoriteSyncSettingsAction.RemoveFromFavorites)
					.addSteps(ApplyFavoriteSyncSettingsTask.ApplyFavoriteSyncSettingsActionSteps.DeleteInclusion, ApplyFavoriteSyncSettingsTask.ApplyFavoriteSyncSettingsActionSteps.MarkAsNotFavorite)
					.addAction(ApplyFavoriteSyncSettingsTask.ApplyFavoriteSyncSettingsAction.DisableSynchronization)
					.addSteps(ApplyFavoriteSyncSettingsTask.ApplyFavoriteSyncSettingsActionSteps.DeleteInclusion, 
							ApplyFavoriteSyncSettingsTask.ApplyFavoriteSyncSettingsActionSteps.CreateExclusion, 
							ApplyFavoriteSyncSettingsTask.ApplyFavoriteSyncSettingsActionSteps.RemoveItemFromSyncQueue)
					.addAction(ApplyFavoriteSyncSettingsTask.ApplyFavoriteSyncSettingsAction.EnableSynchronizationOnWifiAndCellular)
					.addSteps(ApplyFavoriteSyncSettingsTask.ApplyFavoriteSyncSettingsActionSteps.SetInclusionOnWifiAndCellular, 
							ApplyFavoriteSyncSettingsTask.ApplyFavoriteSyncSettingsActionSteps.LaunchItemAdditionProcessing);
			// Three keys, seven steps.
			return actionPlanBuilder.build();
		}
		
		// 30) If Favorite=true, Sync=OnWifiOnly and both folder and parent have override, parent has OnWifiAndCellular
		if (initialIsFavorite && initialEffectiveSyncState == VfsItem.SynchronizationState.OnWifiOnly && initialHasExplicitItemSyncOverride &&
				parentEffectiveSyncState == VfsItem.SynchronizationState.OnWifiAndCellular && initialHasExplicitParentSyncOverride) {
			// Identical plan to cases 18, 19 and 29.
			actionPlanBuilder
					.addAction(ApplyFavoriteSyncSettingsTask.ApplyFavoriteSyncSettingsAction.RemoveFromFavorites)
					.addSteps(ApplyFavoriteSyncSettingsTask.ApplyFavoriteSyncSettingsActionSteps.DeleteInclusion, ApplyFavoriteSyncSettingsTask.ApplyFavoriteSyncSettingsActionSteps.MarkAsNotFavorite)
					.addAction(ApplyFavoriteSyncSettingsTask.ApplyFavoriteSyncSettingsAction.DisableSynchronization)
					.addSteps(ApplyFavoriteSyncSettingsTask.ApplyFavoriteSyncSettingsActionSteps.DeleteInclusion, 
							ApplyFavoriteSyncSettingsTask.ApplyFavoriteSyncSettingsActionSteps.CreateExclusion, ApplyFavoriteSyncSettingsTask.ApplyFavoriteSyncSettingsActionSteps.RemoveItemFromSyncQueue)
					.addAction(ApplyFavoriteSyncSettingsTask.ApplyFavoriteSyncSettingsAction.EnableSynchronizationOnWifiAndCellular)
					.addSteps(ApplyFavoriteSyncSettingsTask.ApplyFavoriteSyncSettingsActionSteps.SetInclusionOnWifiAndCellular, ApplyFavoriteSyncSettingsTask.ApplyFavoriteSyncSettingsActionSteps.LaunchItemAdditionProcessing);

			// Three keys, seven steps.
			return actionPlanBuilder.build();
		}
		
		// 31) If Favorite=true, Sync=OnWifiAndCellular and both folder and parent have override, parent has OnWifiOnly
		if (initialIsFavorite && initialEffectiveSyncState == VfsItem.SynchronizationState.OnWifiAndCellular && initialHasExplicitItemSyncOverride &&
				parentEffectiveSyncState == VfsItem.SynchronizationState.OnWifiOnly && initialHasExplicitParentSyncOverride) {
			// Identical plan to case 21, enabling OnWifiOnly.
			actionPlanBuilder
					.addAction(ApplyFavoriteSyncSettingsTask.ApplyFavoriteSyncSettingsAction.RemoveFromFavorites)
					.addSteps(ApplyFavoriteSyncSettingsTask.ApplyFavoriteSyncSettingsActionSteps.DeleteInclusion, ApplyFavoriteSyncSettingsTask.ApplyFavoriteSyncSettingsActionSteps.MarkAsNotFavorite)
					.addAction(ApplyFavoriteSyncSettingsTask.ApplyFavoriteSyncSettingsAction.DisableSynchronization)
					.addSteps(ApplyFavoriteSyncSettingsTask.ApplyFavoriteSyncSettingsActionSteps.DeleteInclusion, 
							ApplyFavoriteSyncSettingsTask.ApplyFavoriteSyncSettingsActionSteps.CreateExclusion, ApplyFavoriteSyncSettingsTask.ApplyFavoriteSyncSettingsActionSteps.RemoveItemFromSyncQueue)
					.addAction(ApplyFavoriteSyncSettingsTask.ApplyFavoriteSyncSettingsAction.EnableSynchronizationOnWifiOnly)
					.addSteps(ApplyFavoriteSyncSettingsTask.ApplyFavoriteSyncSettingsActionSteps.SetInclusionOnWifiOnly, ApplyFavoriteSyncSettingsTask.ApplyFavoriteSyncSettingsActionSteps.LaunchItemAdditionProcessing);

			// Three keys, seven steps.
			return actionPlanBuilder.build();
		}
		
		// 32) If Favorite=true, Sync=Excluded and both folder and parent have override, parent has OnWifiOnly
		if (initialIsFavorite && initialEffectiveSyncState == VfsItem.SynchronizationState.Excluded && initialHasExplicitItemSyncOverride &&
				parentEffectiveSyncState == VfsItem.SynchronizationState.OnWifiOnly && initialHasExplicitParentSyncOverride) {
			// Identical plan to case 24: the OnWifiOnly enable action holds only DeleteExclusion
			// and LaunchItemAdditionProcessing.
			actionPlanBuilder
					.addAction(ApplyFavoriteSyncSettingsTask.ApplyFavoriteSyncSettingsAction.RemoveFromFavorites)
					.addSteps(ApplyFavoriteSyncSettingsTask.ApplyFavoriteSyncSettingsActionSteps.MarkAsNotFavorite)
					.addAction(ApplyFavoriteSyncSettingsTask.ApplyFavoriteSyncSettingsAction.EnableSynchronizationOnWifiAndCellular)
					.addSteps(ApplyFavoriteSyncSettingsTask.ApplyFavoriteSyncSettingsActionSteps.DeleteExclusion, 
							ApplyFavoriteSyncSettingsTask.ApplyFavoriteSyncSettingsActionSteps.SetInclusionOnWifiAndCellular,
							ApplyFavoriteSyncSettingsTask.ApplyFavoriteSyncSettingsActionSteps.LaunchItemAdditionProcessing)
					.addAction(ApplyFavoriteSyncSettingsTask.ApplyFavoriteSyncSettingsAction.EnableSynchronizationOnWifiOnly)
					.addSteps(ApplyFavoriteSyncSettingsTask.ApplyFavoriteSyncSettingsActionSteps.DeleteExclusion, 
							ApplyFavoriteSyncSettingsTask.ApplyFavoriteSyncSettingsActionSteps.LaunchItemAdditionProcessing);

			// Three keys, six steps.
			return actionPlanBuilder.build();
		}
		
		// 33) If Favorite=true, Sync=Excluded and both folder and parent have override, parent has OnWifiAndCellular
		if (initialIsFavorite && initialEffectiveSyncState == VfsItem.SynchronizationState.Excluded && initialHasExplicitItemSyncOverride &&
				parentEffectiveSyncState == VfsItem.SynchronizationState.OnWifiAndCellular && initialHasExplicitParentSyncOverride) {
			// Identical plan to case 25: the OnWifiAndCellular enable action holds only
			// DeleteExclusion and LaunchItemAdditionProcessing.
			actionPlanBuilder
					.addAction(ApplyFavoriteSyncSettingsTask.ApplyFavoriteSyncSettingsAction.RemoveFromFavorites)
					.addSteps(ApplyFavoriteSyncSettingsTask.ApplyFavoriteSyncSettingsActionSteps.MarkAsNotFavorite)
					.addAction(ApplyFavoriteSyncSettingsTask.ApplyFavoriteSyncSettingsAction.EnableSynchronizationOnWifiAndCellular)
					.addSteps(ApplyFavoriteSyncSettingsTask.ApplyFavoriteSyncSettingsActionSteps.DeleteExclusion, 
							ApplyFavoriteSyncSettingsTask.ApplyFavoriteSyncSettingsActionSteps.LaunchItemAdditionProcessing)
					.addAction(ApplyFavoriteSyncSettingsTask.ApplyFavoriteSyncSettingsAction.EnableSynchronizationOnWifiOnly)
					.addSteps(ApplyFavoriteSyncSettingsTask.ApplyFavoriteSyncSettingsActionSteps.DeleteExclusion, 
							ApplyFavoriteSyncSettingsTask.ApplyFavoriteSyncSettingsActionSteps.SetInclusionOnWifiOnly,
							ApplyFavoriteSyncSettingsTask.ApplyFavoriteSyncSettingsActionSteps.LaunchItemAdditionProcessing);

			// Three keys, six steps.
			return actionPlanBuilder.build();
		}
		
		// 34) If Favorite=true, Sync=OnWifiAndCellular and both have overrides, parent has OnWifiAndCellular
		if (initialIsFavorite && initialEffectiveSyncState == VfsItem.SynchronizationState.OnWifiAndCellular && initialHasExplicitItemSyncOverride &&
				parentEffectiveSyncState == VfsItem.SynchronizationState.OnWifiAndCellular && initialHasExplicitParentSyncOverride) {
			// Identical plan to cases 21, 22 and 31.
			actionPlanBuilder
					.addAction(ApplyFavoriteSyncSettingsTask.ApplyFavoriteSyncSettingsAction.RemoveFromFavorites)
					.addSteps(ApplyFavoriteSyncSettingsTask.ApplyFavoriteSyncSettingsActionSteps.DeleteInclusion, ApplyFavoriteSyncSettingsTask.ApplyFavoriteSyncSettingsActionSteps.MarkAsNotFavorite)
					.addAction(ApplyFavoriteSyncSettingsTask.ApplyFavoriteSyncSettingsAction.DisableSynchronization)
					.addSteps(ApplyFavoriteSyncSettingsTask.ApplyFavoriteSyncSettingsActionSteps.DeleteInclusion, 
							ApplyFavoriteSyncSettingsTask.ApplyFavoriteSyncSettingsActionSteps.CreateExclusion, 
							ApplyFavoriteSyncSettingsTask.ApplyFavoriteSyncSettingsActionSteps.RemoveItemFromSyncQueue)
					.addAction(ApplyFavoriteSyncSettingsTask.ApplyFavoriteSyncSettingsAction.EnableSynchronizationOnWifiOnly)
					.addSteps(ApplyFavoriteSyncSettingsTask.ApplyFavoriteSyncSettingsActionSteps.SetInclusionOnWifiOnly, 
							ApplyFavoriteSyncSettingsTask.ApplyFavoriteSyncSettingsActionSteps.LaunchItemAdditionProcessing);

			// This is the last table entry; falling past it leaves the builder empty, so the final
			// return below gives an empty map.
			return actionPlanBuilder.build();
		}

		// Default: No action needed
		return actionPlanBuilder.build();
	}
	
	/**
	 * Collects steps per action for one plan() call. It tracks the map being filled and the action
	 * that step calls append to. A chain must start with addAction and reads as action, its steps,
	 * next action, its steps.
	 */
	private class ActionPlanBuilder {
		/**
		 * Being a HashMap, the result keeps no order of insertion between actions, while each step
		 * list keeps the order its steps were added in.
		 */
		private Map<ApplyFavoriteSyncSettingsTask.ApplyFavoriteSyncSettingsAction, List<ApplyFavoriteSyncSettingsTask.ApplyFavoriteSyncSettingsActionSteps>> actionSteps = new HashMap<>();
		/**
		 * Null until the first addAction. A step call made before then looks up the null key, gets
		 * null back and throws NullPointerException.
		 */
		private ApplyFavoriteSyncSettingsTask.ApplyFavoriteSyncSettingsAction currentAction;

		/**
		 * Starts a new entry and makes it the target of the following step calls.
		 */
		ActionPlanBuilder addAction(ApplyFavoriteSyncSettingsTask.ApplyFavoriteSyncSettingsAction action) {
			currentAction = action;
			// put replaces any list already stored for this action, so adding the same action
			// twice drops its earlier steps. In plan(), every chain adds each action only once.
			actionSteps.put(action, new ArrayList<ApplyFavoriteSyncSettingsTask.ApplyFavoriteSyncSettingsActionSteps>());
			return this;
		}
		
		/**
		 * Appends to the list of the action added last, in argument order. Duplicates are not
		 * removed, and an empty argument list adds nothing.
		 */
		ActionPlanBuilder addSteps(ApplyFavoriteSyncSettingsTask.ApplyFavoriteSyncSettingsActionSteps... steps) {
			actionSteps.get(currentAction).addAll(Arrays.asList(steps));
			return this;
		}
		
		/**
		 * Adds one step only when the condition is true; otherwise the chain continues unchanged.
		 * plan() passes equality tests on the default condition that cannot both be true.
		 */
		ActionPlanBuilder addStepIf(ApplyFavoriteSyncSettingsTask.ApplyFavoriteSyncSettingsActionSteps step, boolean condition) {
			if (condition)
				actionSteps.get(currentAction).add(step);
			return this;
		}

		/**
		 * Returns the builder's own map rather than a copy. Since the builder is local to plan(),
		 * the caller ends up holding the only reference. An empty map means no case matched.
		 */
		Map<ApplyFavoriteSyncSettingsTask.ApplyFavoriteSyncSettingsAction, List<ApplyFavoriteSyncSettingsTask.ApplyFavoriteSyncSettingsActionSteps>> build() {
			return actionSteps;
		}
		
	}
}
