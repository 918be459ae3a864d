// Stand-in for iText 7 (AGPL, not used here): only the members this app calls, handing on to
// OpenPDF, which writes the real PDF (see layout/Document).
package com.itextpdf.layout.properties;

public enum HorizontalAlignment { LEFT, CENTER, RIGHT }
