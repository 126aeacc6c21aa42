/*
 * Holds the race types and team names as string arrays and lets the user edit both in a non-modal
 * dialog as comma-separated text. Showing the dialog copies the stored arrays into the two fields,
 * joined by ", ". OK splits the fields back into arrays and hides the dialog. Cancel only hides
 * it, so text typed and then cancelled is replaced from the stored arrays the next time the dialog
 * is shown. Callers can read the current lists through the two getters at any time.
 */
package torlalor;

import java.util.ArrayList;

/**
 * The race's settings: its race types (the events a division can filter on) and its team names.
 * The user sets both in this dialog as comma-separated lists.
 */
public class RaceSettings extends javax.swing.JDialog {

    /**
     * Both lists start empty, so the getters and the join in setVisible never see null; they are
     * replaced only when OK is pressed.
     */
    private String[] _raceTypes = new String[0];
    private String[] _teamNames = new String[0];

    /** Creates new form RaceSettings */
    public RaceSettings(java.awt.Frame parent) {
        // The false makes the dialog non-modal, so setVisible(true) returns at once and the main
        // frame stays usable while the dialog is open.
        super(parent, false);
        initComponents();
        this.setLocationRelativeTo(parent);
    }

    /**
     * Returns the stored array itself rather than a copy, so a caller that writes into it changes
     * the settings.
     */
    public String[] GetRaceTypes() {
        return _raceTypes;
    }

    public String[] GetTeamNames() {
        return _teamNames;
    }

    /** Splits a comma-separated list, dropping blank entries. */
    private static String[] SplitList(String text) {
        ArrayList<String> items = new ArrayList<String>();
        // Each piece is trimmed before the blank test and again before it is kept. For example,
        // "5K, ,10K," gives ["5K", "10K"], and empty text gives an empty array because its single
        // empty piece is dropped.
        for (String item : text.split(",")) {
            if (!item.trim().isEmpty()) {
                items.add(item.trim());
            }
        }
        return items.toArray(new String[0]);
    }

    /** Fills the fields from the current settings before the dialog is shown. */
    @Override
    public void setVisible(boolean visible) {
        if (visible) {
            // Joining with ", " shows text that splits back to the same lists, since SplitList
            // trims the added spaces off again.
            raceTypesField.setText(String.join(", ", _raceTypes));
            teamNamesField.setText(String.join(", ", _teamNames));
        }
        // The fields are filled before the superclass shows the dialog, so the user never sees
        // stale text; hiding skips the refill.
        super.setVisible(visible);
    }

    private void initComponents() {
        raceTypesLabel = new javax.swing.JLabel();
        raceTypesField = new javax.swing.JTextField();
        teamNamesLabel = new javax.swing.JLabel();
        teamNamesField = new javax.swing.JTextField();
        okButton = new javax.swing.JButton();
        cancelButton = new javax.swing.JButton();

        org.jdesktop.application.ResourceMap resourceMap = org.jdesktop.application.Application.getInstance(torlalor.TorlaLorApp.class).getContext().getResourceMap(RaceSettings.class);
        setTitle(resourceMap.getString("Form.title")); // NOI18N
        setName("Form"); // NOI18N

        raceTypesLabel.setText(resourceMap.getString("raceTypesLabel.text")); // NOI18N
        raceTypesLabel.setName("raceTypesLabel"); // NOI18N

        raceTypesField.setColumns(30);
        raceTypesField.setToolTipText(resourceMap.getString("raceTypesField.toolTipText")); // NOI18N
        raceTypesField.setName("raceTypesField"); // NOI18N

        teamNamesLabel.setText(resourceMap.getString("teamNamesLabel.text")); // NOI18N
        teamNamesLabel.setName("teamNamesLabel"); // NOI18N

        teamNamesField.setColumns(30);
        teamNamesField.setToolTipText(resourceMap.getString("teamNamesField.toolTipText")); // NOI18N
        teamNamesField.setName("teamNamesField"); // NOI18N

        okButton.setText(resourceMap.getString("okButton.text")); // NOI18N
        okButton.setName("okButton"); // NOI18N
        okButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                okButtonActionPerformed(evt);
            }
        });

        cancelButton.setText(resourceMap.getString("cancelButton.text")); // NOI18N
        cancelButton.setName("cancelButton"); // NOI18N
        cancelButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                // Cancel leaves the stored lists as they were; the typed text is thrown away at
                // the next setVisible(true).
                setVisible(false);
            }
        });

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(raceTypesLabel)
                    .addComponent(teamNamesLabel))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                    .addComponent(raceTypesField)
                    .addComponent(teamNamesField)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(okButton)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(cancelButton)))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(raceTypesLabel)
                    .addComponent(raceTypesField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(teamNamesLabel)
                    .addComponent(teamNamesField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(okButton)
                    .addComponent(cancelButton))
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        pack();
    }

    private void okButtonActionPerformed(java.awt.event.ActionEvent evt) {
        // Both lists are replaced from the current field text before the dialog hides, so anything
        // reacting to the hide already sees the new values.
        _raceTypes = SplitList(raceTypesField.getText());
        _teamNames = SplitList(teamNamesField.getText());
        setVisible(false);
    }

    private javax.swing.JButton cancelButton;
    private javax.swing.JButton okButton;
    private javax.swing.JTextField raceTypesField;
    private javax.swing.JLabel raceTypesLabel;
    private javax.swing.JTextField teamNamesField;
    private javax.swing.JLabel teamNamesLabel;
}
