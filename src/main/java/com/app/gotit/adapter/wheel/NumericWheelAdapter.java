/*
 * Supplies WheelView with the numbers of an inclusive range as strings, counted up from minValue.
 */
package com.app.gotit.adapter.wheel;

/**
 * Wheel adapter for the whole numbers from minValue to maxValue, shown as plain text.
 */
public class NumericWheelAdapter implements WheelAdapter {

	private int minValue;
	private int maxValue;

	public NumericWheelAdapter(int minValue, int maxValue) {
		this.minValue = minValue;
		this.maxValue = maxValue;
	}

	/**
	 * Index 0 is minValue; an index outside the range gives null.
	 */
	@Override
	public String getItem(int index) {
		if (index >= 0 && index < getItemsCount()) {
			return Integer.toString(minValue + index);
		}
		return null;
	}

	@Override
	public int getItemsCount() {
		// Both ends count, so 1 to 12 gives 12 items.
		return maxValue - minValue + 1;
	}

	@Override
	public int getMaximumLength() {
		// Width in characters, used by WheelView.onMeasure. For -5 to 10 both strings are 2
		// characters long, because the minus sign counts.
		return Math.max(Integer.toString(minValue).length(), Integer.toString(maxValue).length());
	}
}
