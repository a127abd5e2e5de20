package app.deviceinfo;

/**
 * A report as PdfReportWriter lays it out: a heading over the report's text.
 */
public class ReportData {
    public final String title;
    public final StringBuilder content = new StringBuilder();

    public ReportData(String title) {
        this.title = title;
    }

    public final String getTitle() {
        return title;
    }
}
