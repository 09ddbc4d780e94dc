/*
 * Stand-in for the maker's UI library: a text field for whole numbers from min to max.
 */
package com.sshtools.ui.swing;

import java.text.NumberFormat;

import javax.swing.JFormattedTextField;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.NumberFormatter;

public class NumericTextField extends JFormattedTextField {
	public NumericTextField(Number min, Number max) {
		NumberFormat format = NumberFormat.getIntegerInstance();
		format.setGroupingUsed(false);
		NumberFormatter formatter = new NumberFormatter(format);
		formatter.setValueClass(min.getClass());
		formatter.setMinimum((Comparable<?>) min);
		formatter.setMaximum((Comparable<?>) max);
		setFormatterFactory(new DefaultFormatterFactory(formatter));
		setColumns(max.toString().length() + 1);
	}

	public void setValue(Number value) {
		super.setValue(value);
	}
}
