/*
 * Writes an HTML page with the rows of the all-runners table whose bib text equals the runnerid
 * request parameter. It borrows the page head and footer from RaceWebServer and escaping from
 * RaceWebServerHandler.escapeHtml. The page holds the division tabs, a header row, and one table
 * row for each matching runner.
 */
package torlalor.servlets;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import torlalor.TorlaLorView;
import torlalor.TorlaLorView.ColumnIndex;
import torlalor.UndoableTableModel;

/**
 * Servlet that shows the runners of the all-runners table whose bib equals the runnerid
 * parameter; every name on the results pages links here.
 */
public class RunnerWebServerHandler extends HttpServlet {
   /**
    * Gives access to the tabs, the race settings and the all-runners table.
    */
   TorlaLorView _rtvPointer;
   RaceWebServer tweb;

   public RunnerWebServerHandler(TorlaLorView rtv) {
       // Used only for its head and footer writers; constructing it starts no server.
       this.tweb = new RaceWebServer(rtv);
       _rtvPointer = rtv;
   }

   protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
      response.setContentType("text/html");
      response.setStatus(HttpServletResponse.SC_OK);

      tweb.PrintStyleHeader(response);
      response.getWriter().println("<body>");

      // Print the tabs.
      response.getWriter().println("<ul id=\"submenu\">");
      // Each tab except the last links to /servlets/i by its index.
      for (int i=0;i<_rtvPointer.GetTabCount()-1;i++) {
    	  response.getWriter().println("<li><a href=\"/servlets/"+i+"\">"+RaceWebServerHandler.escapeHtml(_rtvPointer.GetTabTitle(i))+"</a></li>");
      }
      response.getWriter().println("</ul><p>");
      response.getWriter().println("<center>");

      // The header and every row use this one flag, so the team column appears only when the race
      // settings list team names, and columns stay aligned.
      boolean teams = _rtvPointer.GetRaceSettings().GetTeamNames().length>0;
      response.getWriter().println("<table id=\"style\">");
      response.getWriter().println("<tr>\n<th><b>Place</b></th>\n<th><b>Time</b></th>\n<th><b>Name</b></th>\n<th><b>Bib</b></th>\n<th><b>Age</b></th>\n<th><b>Sex</b></th>\n<th><b>Event</b></th>\n");
      if (teams)
    	  response.getWriter().println("<th><b>Team</b></th>\n");
      response.getWriter().println("</tr>");

      // An empty id matches no runner, not the runners without a bib.
      String runnerId = request.getParameter("runnerid");
      UndoableTableModel model = _rtvPointer.GetAllRunnersTableModel();
      for (int row=0;row<model.getRowCount();row++) {
    	  // The bib cell is compared as text. A missing or empty runnerid skips every row, and
    	  // when several rows share the bib, all of them are listed.
    	  if (runnerId==null || runnerId.isEmpty() || !String.valueOf(model.getValueAt(row, ColumnIndex.BIB_NUMBER.ordinal())).equals(runnerId))
    		  continue;
    	  response.getWriter().println("<tr>");
    	  // The column order here matches the header written above.
    	  for (ColumnIndex column : new ColumnIndex[]{ColumnIndex.PLACE, ColumnIndex.RACE_TIME, null, ColumnIndex.BIB_NUMBER, ColumnIndex.AGE, ColumnIndex.SEX, ColumnIndex.EVENT}) {
    		  // null stands for the name, written "Last, First".
    		  Object cell = column==null ? model.getValueAt(row, ColumnIndex.LASTNAME.ordinal())+", "+model.getValueAt(row, ColumnIndex.FIRSTNAME.ordinal())
    				  : model.getValueAt(row, column.ordinal());
    		  // Cells are escaped, so names holding HTML characters show as text.
    		  response.getWriter().println("<td>"+RaceWebServerHandler.escapeHtml(cell)+"</td>");
    	  }
    	  if (teams)
    		  response.getWriter().println("<td>"+RaceWebServerHandler.escapeHtml(model.getValueAt(row, ColumnIndex.TEAM.ordinal()))+"</td>");
    	  response.getWriter().println("</tr>");
      }
      response.getWriter().println("</table>");
      response.getWriter().println("</center>");

      tweb.PrintFooter(response);
      response.getWriter().println("</body>");
      response.getWriter().println("</html>");
   }
}
