/*
 * Shows pages served by the program's own web server on localhost in a read-only pane, and loads
 * any link the user clicks into the same pane. SetTabToRenderResults builds the address from the
 * server's port and a tab index. ShowPage loads that address and puts the error text in the pane
 * if loading fails.
 */
package torlalor;

import java.io.IOException;
import java.net.URL;

import javax.swing.event.HyperlinkEvent;

import torlalor.servlets.RaceWebServer;

/**
 * A window showing the program's own results pages from its web server; links clicked in it are
 * followed.
 */
public class ResultsViewGUI extends javax.swing.JFrame {

    /**
     * This reference is used only to look up a tab's title for the window title.
     */
    TorlaLorView _rtvPointer;

    /** Creates new form ResultsViewGUI */
    public ResultsViewGUI(TorlaLorView rtv) {
        _rtvPointer = rtv;
        initComponents();
        this.setLocationRelativeTo(null);
    }

    /**
     * Shows the results page of the given tab, or with -1 the results index and its division
     * menu.
     */
    public void SetTabToRenderResults(int tab) {
        if (tab >= 0) {
            // The tab title is appended to whatever title the window has at that moment.
            setTitle(getTitle() + " - " + _rtvPointer.GetTabTitle(tab));
        }
        ShowPage("http://localhost:" + RaceWebServer.GetPort() + "/servlets" + (tab >= 0 ? "/" + tab : ""));
    }

    private void ShowPage(String address) {
        try {
            resultsPane.setPage(new URL(address));
        } catch (IOException e) {
            resultsPane.setContentType("text/plain");
            resultsPane.setText("The results could not be loaded from " + address + ": " + e.getMessage());
        }
    }

    private void initComponents() {
        jScrollPane1 = new javax.swing.JScrollPane();
        resultsPane = new javax.swing.JEditorPane();

        org.jdesktop.application.ResourceMap resourceMap = org.jdesktop.application.Application.getInstance(torlalor.TorlaLorApp.class).getContext().getResourceMap(ResultsViewGUI.class);
        setTitle(resourceMap.getString("Form.title")); // NOI18N
        setName("Form"); // NOI18N

        jScrollPane1.setName("jScrollPane1"); // NOI18N
        jScrollPane1.setPreferredSize(new java.awt.Dimension(700, 500));

        resultsPane.setEditable(false);
        resultsPane.setName("resultsPane"); // NOI18N
        resultsPane.addHyperlinkListener(new javax.swing.event.HyperlinkListener() {
            public void hyperlinkUpdate(javax.swing.event.HyperlinkEvent evt) {
                resultsPaneHyperlinkUpdate(evt);
            }
        });
        jScrollPane1.setViewportView(resultsPane);

        getContentPane().add(jScrollPane1, java.awt.BorderLayout.CENTER);

        pack();
    }

    private void resultsPaneHyperlinkUpdate(HyperlinkEvent evt) {
        // Only clicks are acted on, so hover events are ignored, and a link whose URL could not be
        // resolved is skipped.
        if (evt.getEventType() == HyperlinkEvent.EventType.ACTIVATED && evt.getURL() != null) {
            ShowPage(evt.getURL().toString());
        }
    }

    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JEditorPane resultsPane;
}
