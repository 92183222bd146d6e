package com.example.cat_spirit.utils;

import com.example.cat_spirit.model.Country;

import java.util.Comparator;

/**
 * Orders by upper-cased sort letters. A null Country, or one without sort letters, compares equal
 * to anything.
 */
public class CountryLetterComparator implements Comparator<Country> {
	@Override
	public int compare(Country c1, Country c2) {
		if (c1 == null || c2 == null )
			return 0;
		String c1ld = c1.getSortLetters();
		String c2ld = c2.getSortLetters();
		if( c1ld==null || c2ld==null ){
			return 0;
		}
		return c1ld.toUpperCase().compareTo(c2ld.toUpperCase());
	}
}
