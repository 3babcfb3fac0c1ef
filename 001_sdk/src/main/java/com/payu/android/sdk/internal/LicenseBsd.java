/*
 * Supplies the three-clause BSD licence for the licences dialog. The whole licence text sits in
 * one constant, and both the summary and the full-text getter return that same string. The dialog
 * therefore shows the complete terms whichever text mode it is in.
 */
package com.payu.android.sdk.internal;

public final class LicenseBsd extends License {

    /**
     * Paragraphs and numbered clauses are split with \n. LicensesDialog HTML-escapes this text and
     * puts it inside a pre element, so these line breaks are exactly what the reader sees. The
     * quoted AS IS is escaped to &quot; on the way.
     */
    private static final String TEXT = "Redistribution and use in source and binary forms, with or without "
            + "modification, are permitted provided that the following conditions are met:\n\n"
            + "1. Redistributions of source code must retain the above copyright notice, this list of conditions "
            + "and the following disclaimer.\n"
            + "2. Redistributions in binary form must reproduce the above copyright notice, this list of "
            + "conditions and the following disclaimer in the documentation and/or other materials provided with "
            + "the distribution.\n"
            + "3. Neither the name of the copyright holder nor the names of its contributors may be used to "
            + "endorse or promote products derived from this software without specific prior written "
            + "permission.\n\n"
            + "THIS SOFTWARE IS PROVIDED BY THE COPYRIGHT HOLDERS AND CONTRIBUTORS \"AS IS\" AND ANY EXPRESS OR "
            + "IMPLIED WARRANTIES, INCLUDING, BUT NOT LIMITED TO, THE IMPLIED WARRANTIES OF MERCHANTABILITY AND "
            + "FITNESS FOR A PARTICULAR PURPOSE ARE DISCLAIMED. IN NO EVENT SHALL THE COPYRIGHT HOLDER OR "
            + "CONTRIBUTORS BE LIABLE FOR ANY DIRECT, INDIRECT, INCIDENTAL, SPECIAL, EXEMPLARY, OR CONSEQUENTIAL "
            + "DAMAGES (INCLUDING, BUT NOT LIMITED TO, PROCUREMENT OF SUBSTITUTE GOODS OR SERVICES; LOSS OF USE, "
            + "DATA, OR PROFITS; OR BUSINESS INTERRUPTION) HOWEVER CAUSED AND ON ANY THEORY OF LIABILITY, WHETHER "
            + "IN CONTRACT, STRICT LIABILITY, OR TORT (INCLUDING NEGLIGENCE OR OTHERWISE) ARISING IN ANY WAY OUT OF "
            + "THE USE OF THIS SOFTWARE, EVEN IF ADVISED OF THE POSSIBILITY OF SUCH DAMAGE.";

    @Override
    public String getName() {
        return "BSD 3-Clause License";
    }

    @Override
    public String getSummaryText() {
        // Same string as getFullText, so the dialog's showFullText choice changes nothing for this
        // licence.
        return TEXT;
    }

    @Override
    public String getFullText() {
        return TEXT;
    }
}
