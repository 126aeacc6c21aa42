/*
 * Serves a web form for entering bib numbers against finish places and writes the submitted bibs
 * back into the desktop view's results table. A GET renders the form through drawHTMLEntryTable,
 * with one text input per table row named "bib" plus the row index. A POST reads those inputs
 * back, stores each non-empty value in column 2 of the matching row and asks the view to push that
 * runner's score, then renders the same form again. Both handlers share the view and the
 * RaceWebServer helper made in the constructor, which writes the style header and footer.
 */
package torlalor.servlets;

import java.io.IOException;
import java.util.Enumeration;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import torlalor.TorlaLorView;
import torlalor.ResultsTableModel;

public class ResultsEntryWebServerHandler extends HttpServlet {
   String greeting="Hello";
   /**
    * Desktop view whose results table fills the form and is updated by POSTs; set once in the
    * constructor.
    */
   TorlaLorView _rtvPointer;
   int _runnerId=0;
   /**
    * Helper built from the same view, used here for the page style header and footer.
    */
   RaceWebServer tweb;
   
   public ResultsEntryWebServerHandler(TorlaLorView rtv) {
       this.tweb = new RaceWebServer(rtv);
       _rtvPointer = rtv;
   }

   // Makes a value safe to place inside HTML text or a quoted attribute.
   private static String escapeHtml(Object value) {
       // The ampersand is replaced first so the entities added by the later replacements are not
       // escaped a second time; a null value prints as the text "null".
       return String.valueOf(value).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
   }

   /**
    * Writes every request parameter as a two-column HTML table; a single empty value shows as
    * italic No Value, and a parameter sent several times is listed as bullets.
    */
   public void debugServlet(HttpServletRequest request, HttpServletResponse  response) throws ServletException, IOException {
	  response.getWriter().println("<table border=1 align=center>" + "\n"
	      + "<TR bgcolor=\"#8AEAF4\">" + "\n"
	      + "<td>Parameter Name</td><td>Parameter Value(s)</td>" + "\n"
	      );
	      Enumeration Names = request.getParameterNames();
	      while(Names.hasMoreElements()) {
	        String paramName = (String) Names.nextElement();
	        response.getWriter().println("<tr><td>" + escapeHtml(paramName) + "</td><td>");
	        String[] Values = request.getParameterValues(paramName);
	        if (Values.length == 1) {
	            String paramValue = Values[0];
	            if (paramValue.length() == 0)
	              response.getWriter().print("<I>No Value</I>");
	            else	
	              response.getWriter().print(escapeHtml(Values[0]));
	        } else {
	          response.getWriter().println("<UL>");
	      
	          for(int i=0; i < Values.length; i++)
	            response.getWriter().println("<LI>" + escapeHtml(Values[i]));
	      
	          response.getWriter().println("</UL>");
	        }
	      }
	      response.getWriter().println("</td></tr></table>" + "\n");   
   }
   
   protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
      response.setContentType("text/html");
      
      response.setStatus(HttpServletResponse.SC_OK);
      
      tweb.PrintStyleHeader(response);
      
      Enumeration Names = request.getParameterNames();
      while(Names.hasMoreElements()) {
        String paramName = (String) Names.nextElement();  // Name of text field "bib<XX>" where XX is the row number of the entry changed.
        String[] Values = request.getParameterValues(paramName); // Returns array of the text fields values
        // Only parameters with exactly one value are used, and empty ones are skipped, so clearing
        // a field in the form leaves the stored bib unchanged.
        if (Values.length == 1) {
            String paramValue = Values[0];
            if (paramValue.length() != 0) {
                // Check to see that this is a bib field entry as they are unique, they then need to push a score into the associated runner.
               int row = -1;
               try {
               	// The first three characters are skipped and the rest is read as the row index,
               	// e.g. bib12 gives row 12; a name too short or with a non-numeric tail throws, is
               	// caught, and leaves row at -1 so the entry is ignored.
               	row = Integer.parseInt(paramName.substring(3));
               } catch (Exception e) {
               }
               ResultsTableModel timeTable = _rtvPointer.GetTimeTable();
               // Rows outside the table's current size are dropped, as is every entry when no
               // table is loaded.
               if (row >= 0 && timeTable != null && row < timeTable.getRowCount()) {
            	  // Column 2 is the same column the form's bib input is filled from, so the next
            	  // render shows the saved value.
            	  timeTable.setValueAt(paramValue, row, 2); // Update view of place screen with results from the web
                  _rtvPointer.PushRunnerScoreFromWeb(row);
               }
            }            
        }        
      }
      response.getWriter().println("</td></tr></table>" + "\n");
	   
	  // Do the form, then refresh the window.
	  response.getWriter().println("<html><head><meta http-equiv=\"Refresh\" content=\"0;\" /></head></html>");

	  tweb.PrintStyleHeader(response);

	  response.getWriter().println("<body>");
      response.getWriter().println("<ul id=\"submenu\">");
      response.getWriter().println("<li><a href=\"javascript:history.go(-1)\">Back</a></li>");
      response.getWriter().println("<li><a href=\"/servlets/resultsentry\">Refresh</a></li>");
      response.getWriter().println("</ul><p>");

      response.getWriter().println("<h2>Results Saved.</h2>");      
	      
	  // The form is rebuilt after all updates, so it shows the values just saved.
	  drawHTMLEntryTable(response);
	  
	  tweb.PrintFooter(response);

	  response.getWriter().println("</body>");
	  response.getWriter().println("</html>");
   }
   
   protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
      response.setContentType("text/html");
      
      response.setStatus(HttpServletResponse.SC_OK);

      tweb.PrintStyleHeader(response);

      response.getWriter().println("<body>");
      response.getWriter().println("<ul id=\"submenu\">");
      response.getWriter().println("<li><a href=\"javascript:history.go(-1)\">Back</a></li>");
      response.getWriter().println("<li><a href=\"/servlets/resultsentry\">Refresh</a></li>");
      response.getWriter().println("</ul><p>");

      drawHTMLEntryTable(response);
      
      tweb.PrintFooter(response);
      
      response.getWriter().println("</body>");
      response.getWriter().println("</html>");
   }
   
   /**
    * Writes the POST form that doPost reads back; each input name carries its row index, so rows
    * here map straight to table rows. Cells show Place, Bib, Time, Sex, Age, Event, Name from
    * model columns 0, 2, 1, 4, 5, 6, 3.
    */
   private void drawHTMLEntryTable(HttpServletResponse response) throws ServletException, IOException{
       // Draw the entry form.
	   response.getWriter().println("<form method=\"POST\" action=\"/servlets/resultsentry\" >");
	   response.getWriter().println("<table  id=\"style\">");
	   response.getWriter().println("<tr><th>Place</th><th>Bib</th><th>Time</th><th>Sex</th><th>Age</th><th>Event</th><th>Name</th></tr>");
       // With no table loaded the form has only the header row and the Save button.
       if (_rtvPointer.GetTimeTable() != null) {
        ResultsTableModel timeTable = _rtvPointer.GetTimeTable();
        for (int row=0;row<timeTable.getRowCount();row++) {
      	   response.getWriter().println("   <tr>");
      	   response.getWriter().println("      <td>"+timeTable.getValueAt(row,0)+"</td>");
      	   // The bib value is escaped because it sits inside a quoted value attribute; maxlength
      	   // limits typing to five characters.
      	   response.getWriter().println("      <td><input size=\"5\" maxlength=\"5\" type=\"text\" name=\"bib"+row+"\" value=\""+escapeHtml(timeTable.getValueAt(row,2))+"\"/></td>");
      	   response.getWriter().println("      <td>"+timeTable.getValueAt(row,1)+"</td>");
      	   response.getWriter().println("      <td>"+timeTable.getValueAt(row,4)+"</td>");
      	   response.getWriter().println("      <td>"+timeTable.getValueAt(row,5)+"</td>");
      	   response.getWriter().println("      <td>"+timeTable.getValueAt(row,6)+"</td>");
      	   response.getWriter().println("      <td>"+timeTable.getValueAt(row,3)+"</td>");
           response.getWriter().println("   </tr>");
        }
    	}       
       response.getWriter().println("</table>");  
       response.getWriter().println("<input type=\"submit\" value=\"Save\" />");
       response.getWriter().println("</form>");
   }
}
