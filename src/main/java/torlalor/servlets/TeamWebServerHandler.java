/*
 * Renders the team standings page for one results tab of the desktop view. doGet reads the tab
 * index from the results query parameter, prints a link per tab, then groups that tab's rows by
 * team, keeps each team's ten lowest places and sums the best five into a score. Teams with fewer
 * than five numeric places get a large sentinel total, so they sort last and show as DNS; the rest
 * rank lowest total first. The view supplies the tabs, their table models and the team names, and
 * the RaceWebServer helper writes the header and footer.
 */
package torlalor.servlets;

import java.io.IOException;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import torlalor.TorlaLorView;
import torlalor.TorlaLorView.ColumnIndex;

public class TeamWebServerHandler extends HttpServlet {
   TorlaLorView _rtvPointer;
   /**
    * Set by the second constructor but shadowed in doGet by a local value read from the request.
    */
   int results_view=-1;
   int _sort=0;
   RaceWebServer tweb;
   
   public TeamWebServerHandler(TorlaLorView rtv) {
       this.tweb = new RaceWebServer(rtv);
       _rtvPointer = rtv;
       
   }
   /**
    * Takes a tab and sort mode from the caller; doGet still takes its tab from the request.
    */
   public TeamWebServerHandler(TorlaLorView rtv,int rview, int sort_mode) {
       this.tweb = new RaceWebServer(rtv);
       results_view = rview;
       _rtvPointer = rtv;
       _sort = sort_mode;
   }

   protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
      response.setContentType("text/html");
      response.setStatus(HttpServletResponse.SC_OK);
      
      tweb.PrintStyleHeader(response);
      response.getWriter().println("<body>");
      // Kept per request, as requests for other tabs share this servlet.
      int results_view;
      // A missing or non-numeric parameter makes valueOf throw, and the catch turns that into -1,
      // so only the tab links are printed.
      try {
      	results_view = Integer.valueOf(request.getParameter("results"));
      } catch (Exception e) {
    	  results_view=-1;  
      }
      
      // Print the tabs.
      response.getWriter().println("<ul id=\"submenu\">");
      // The last tab gets no link and is also rejected as a results view by the range check below;
      // with 4 tabs, links are made for 0 to 2.
      for (int i=0;i<_rtvPointer.GetTabCount()-1;i++) {
    	  if (results_view==i)
    		  response.getWriter().println("<li><a href=\"/servlets/"+i+"\" class=\"current\">"+_rtvPointer.GetTabTitle(i)+"</a></li>");
    	  else
    		  response.getWriter().println("<li><a href=\"/servlets/"+i+"\">"+_rtvPointer.GetTabTitle(i)+"</a></li>");
      }
      response.getWriter().println("</ul><p>");      
      response.getWriter().println("<center>");      

      // If not tab selected or out of range, don't print the data.
      if (results_view>=0 && results_view<_rtvPointer.GetTabCount()-1) {
          // The Individuals/Team switch is shown only when the race settings define at least one
          // team name.
          if (_rtvPointer.GetRaceSettings().GetTeamNames().length>0) {
        	  response.getWriter().println("<ul id=\"submenu\">");
        	  response.getWriter().println("<li><a href=\"/servlets/"+results_view+"\">Individuals</a></li>");
        	  response.getWriter().println("<li><a href=\"/servlets/teamscores?results="+results_view+"\" class=\"current\">Team</a></li>");
        	  response.getWriter().println("</ul><p>");
          }
      	  
          response.getWriter().println("<table id=\"style\">");
          // Headers
      	  response.getWriter().println("<tr>\n" +
      			    "<th><b>Place</b></th>\n" +
      			    "<th><b>Team</b></th>\n" +
      			    "<th><b>Score</b></th>\n" +
      			    "<th><b>1</b></th>\n" +
      			    "<th><b>2</b></th>\n" +
      			    "<th><b>3</b></th>\n" +
      			    "<th><b>4</b></th>\n" +
      			    "<th><b>5</b></th>\n" +
      			    "<th>6</th>\n" +
      			    "<th>7</th>\n" +
      			    "<th>8</th>\n" +
      			    "<th>9</th>\n" +
      			    "<th>10</th>\n");
          response.getWriter().println("</tr>");
          
          
          // Create the structure
          Hashtable scoreHash = new Hashtable();
          
          // Builds a map from team name to the place strings of its members, in table row order.
          for (int i=0;i<_rtvPointer.GetTableModelFromTab(results_view).getRowCount();i++ ) {
              // For each row, get the team, if not null and not empty, add the position to the list.
              String team = String.valueOf(_rtvPointer.GetTableModelFromTab(results_view).getValueAt(i, ColumnIndex.TEAM.ordinal()));
              if (team!=null && !team.isEmpty()) {
                  if (scoreHash.containsKey(team)==false) {
                	  scoreHash.put(team,new Vector());
                  }
                  ((Vector)scoreHash.get(team)).add(String.valueOf(_rtvPointer.GetTableModelFromTab(results_view).getValueAt(i, ColumnIndex.PLACE.ordinal())));
              }
          }
          
          // check if top 5 scored (0 if not)
          Vector teamNames = new Vector(scoreHash.keySet());
          Collections.sort(teamNames);
          Iterator it = teamNames.iterator();
          // Row layout: index 0 is the name, 1 the total, 2 to 11 the ten lowest places; places
          // past the tenth are not kept.
          Object[][] teamTotals = new Object[teamNames.size()][12];
          // Places are kept as text; shorter numbers come first so "9" sorts before "10".
          Comparator<String> numericOrder = Comparator.comparingInt(String::length).thenComparing(Comparator.naturalOrder());
          int index=0;
          while(it.hasNext()) {
          	String element = (String) it.next();
          	Vector teamScores = (Vector)scoreHash.get(element);
          	Collections.sort(teamScores, numericOrder);  // order is now lowest .. highest
          	Iterator itScores = teamScores.iterator();
          	teamTotals[index][0] = element;
          	// set total/score as 0s (will be calculated as items added.
          	for (int i=1;i<12;i++) {
          		teamTotals[index][i] = new Integer(0);
          	}
          	int i=0;
          	// The first five places add to the total and fill slots 2 to 6; places six to ten fill
          	// slots 7 to 11 without scoring. A place that doesn't parse stays 0 and adds nothing.
          	// Example: places 3, 7, 12, 15, 20, 31 give total 57 and slot 7 holds 31.
          	while(itScores.hasNext()&&i<10) {
  				if (i<5) {
          			try {
              			// add to total
              			teamTotals[index][1] = Integer.valueOf(String.valueOf(teamTotals[index][1]))+
              					Integer.valueOf(String.valueOf(teamScores.get(i)));
              			// add to score
          				teamTotals[index][i+2] = Integer.valueOf(String.valueOf(teamScores.get(i)));
          			} catch (Exception e) {}
          		} else {
          			try {
          				teamTotals[index][i+2] = Integer.valueOf(String.valueOf(teamScores.get(i)));          				
          			} catch (Exception e) {}
          		}
      			i++;
          	}
          	index++;
          }
          // Sort these based on total, then print.
          
          Vector<Integer> scoreOrder = new Vector<>();
          // A 0 in any of the first five slots means fewer than five numeric places, so the total
          // becomes 9999999 and the team ranks after every complete team.
          for (int i=0; i<teamNames.size();i++) {
        	  for (int j=0; j<5; j++) {
        		  if (Integer.valueOf(String.valueOf(teamTotals[i][j+2]))==0)
        			  teamTotals[i][1]=new Integer(9999999); // Dummy positive positon >> teams completeness in scoring.
        	  }
        	  scoreOrder.add(i);
          }
          // Order team indexes by total, lowest .. highest; ties keep alphabetical order.
          scoreOrder.sort(Comparator.comparingInt(team -> (Integer) teamTotals[team][1]));

          Iterator<Integer> itOrder = scoreOrder.iterator();
          int place=1;
          while(itOrder.hasNext()) {
        	  int p = itOrder.next();
        	  // Print team details.
        	  response.getWriter().println("<tr>\n");
        	  // Place is the position in the sorted order, so tied totals get consecutive places
        	  // rather than a shared one.
        	  response.getWriter().println("<td>"+place+"</td>\n"); // place
        	  response.getWriter().println("<td>"+teamTotals[p][0]+"</td>\n");
        	  // The sentinel total is shown as DNS instead of the number.
        	  if (String.valueOf(teamTotals[p][1]).equals("9999999"))
        		  response.getWriter().println("<td>DNS</td>\n");
        	  else
        		  response.getWriter().println("<td>"+teamTotals[p][1]+"</td>\n");
        	  for (int t=0;t<10;t++) {
        		  // Slots with no place print as 0.
        		  response.getWriter().println("<td>"+String.valueOf(teamTotals[p][2+t])+"</td>");
        	  }
        	  place++;
        	  response.getWriter().println("</tr>\n");
          }      
          response.getWriter().println("</table>");
      }
      response.getWriter().println("</center>");      
      
      tweb.PrintFooter(response);
      response.getWriter().println("</body>");
      response.getWriter().println("</html>");      
   }
}
