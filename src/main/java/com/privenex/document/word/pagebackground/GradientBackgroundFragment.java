/*
 * Supplies a page-background panel with four two-stop gradient presets, each color pair in both
 * orders, along with the view ids that select them. A chosen preset is written as gradient stop
 * data into the backgroundState inherited from the parent fragment.
 */
package com.privenex.document.word.pagebackground;

import com.privenex.polarisoffice6.ColorRes;
import com.privenex.polarisoffice6.IdRes;

public class GradientBackgroundFragment extends PageBackgroundColorFragment {
	/**
	 * All four presets use type 0; applyGradientTemplate copies that value into
	 * backgroundState.direction.
	 */
	private GradientTemplate[] gradientTemplates2 = new GradientTemplate[] {
			new GradientTemplate(new int[] {
					ColorRes.pagebackground_gradient_template_01_start,
					ColorRes.pagebackground_gradient_template_01_end }, 0),

			new GradientTemplate(new int[] {
					ColorRes.pagebackground_gradient_template_01_end, ColorRes.pagebackground_gradient_template_01_start }, 0),

			new GradientTemplate(new int[] {
					ColorRes.pagebackground_gradient_template_02_start,
					ColorRes.pagebackground_gradient_template_02_end }, 0),

			new GradientTemplate(new int[] {
					ColorRes.pagebackground_gradient_template_02_end, ColorRes.pagebackground_gradient_template_02_start }, 0),

	};

	@Override
	protected GradientTemplate[] getGradientTemplates() {
		return gradientTemplates2;
	}

	/**
	 * Four ids, the same count as the presets.
	 */
	private int[] gradientColorIds = new int[] { IdRes.page_color_gradient_01,
			IdRes.page_color_gradient_02, IdRes.page_color_gradient_05, IdRes.page_color_gradient_06, };

	@Override
	protected int[] getPageColors() {
		return gradientColorIds;
	}

	@Override
	protected void applyGradientTemplate(GradientTemplate template) {
		// Integer division spreads the stops evenly. With two colors the step is 50, giving stops
		// 0 and 100. With three colors the step is 33, so the stops would be 0, 33 and 66 without
		// the special case below.
		int stepSize = 100 / template.colors.length;
		for (int i = 0; i < template.colors.length; i++) {
			long color = getResources().getColor(template.colors[i]);
			backgroundState.colors[i] = (int) color;

			// The last stop is forced to 100 so the gradient always ends at the full extent, even
			// when 100 does not divide evenly by the color count.
			if (i == template.colors.length - 1) {
				backgroundState.locations[i] = 100;
			} else {
				backgroundState.locations[i] = i * stepSize;
			}
		}
		backgroundState.direction = template.type;
		backgroundState.type = 1;
		backgroundState.angle = 0;
		// backgroundState's colors and locations arrays must hold at least this many entries, or
		// the loop above overruns them.
		backgroundState.stopCount = template.colors.length;
	}
}
