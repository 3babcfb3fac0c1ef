/*
 * Supplies the Apache licence for the licences dialog. The summary and the full text both return
 * the same standard short notice, which refers readers to the licence's published text instead of
 * including it.
 */
package com.payu.android.sdk.internal;

public final class LicenseApache extends License {

    private static final String NOTICE = "Licensed under the Apache License, Version 2.0 (the \"License\"); you may "
            + "not use this file except in compliance with the License. You may obtain a copy of the License at\n\n"
            + "    http://www.apache.org/licenses/LICENSE-2.0\n\n"
            + "Unless required by applicable law or agreed to in writing, software distributed under the License "
            + "is distributed on an \"AS IS\" BASIS, WITHOUT WARRANTIES OR CONDITIONS OF ANY KIND, either express "
            + "or implied. See the License for the specific language governing permissions and limitations under "
            + "the License.";

    @Override
    public String getName() {
        return "Apache Software License 2.0";
    }

    @Override
    public String getSummaryText() {
        return NOTICE;
    }

    /**
     * The notice, which points to the licence's own text at the address above.
     */
    @Override
    public String getFullText() {
        return NOTICE;
    }
}
