/*
 * Collects the definition of one division: a name, an event chosen or typed in an editable combo
 * box, which sexes to include, and a minimum and maximum age. The owner calls Initialize to reset
 * the fields, shows the dialog and listens for it being hidden. Only OK with a non-empty name and
 * two parseable ages sets the complete flag, while Cancel clears it. After the hide, the getters
 * read the values straight from the fields, and the setters let a caller prefill the dialog
 * instead of using the defaults.
 */
package torlalor;

/**
 * The division dialog: a division's name, the event it filters on, the sexes it keeps and its
 * age range. It reports back by being hidden; IsComplete then says whether OK was accepted.
 */
public class RaceViewCreator extends javax.swing.JDialog {

    /**
     * True only between a successful OK and the next Initialize or Cancel; the owner's hide
     * listener uses it to tell an accepted division from a dismissed one.
     */
    private boolean _complete = false;

    /** Creates new form RaceViewCreator */
    public RaceViewCreator() {
        initComponents();
        // With null there is no parent to centre on, so the dialog is centred on the screen.
        this.setLocationRelativeTo(null);
    }

    /**
     * Offers the race types as events and resets the fields to a division of every runner.
     */
    public void Initialize(String[] raceTypes) {
        // Clearing the flag first means a dialog shown again after an accepted division does not
        // count as accepted until OK passes its checks once more.
        _complete = false;
        // The fresh model holds exactly the given race types; because the combo box is editable,
        // the user can still type an event that is not in the list.
        eventComboBox.setModel(new javax.swing.DefaultComboBoxModel(raceTypes));
        // With no race types, the empty string is selected, so the event editor starts blank
        // instead of keeping the previous division's event.
        eventComboBox.setSelectedItem(raceTypes.length > 0 ? raceTypes[0] : "");
        divisionNameField.setText("");
        maleCheckBox.setSelected(true);
        femaleCheckBox.setSelected(true);
        // The defaults of 0 and 99, with both sexes checked, describe a division that keeps every
        // runner of the event.
        minAgeField.setText("0");
        maxAgeField.setText("99");
        // A single space rather than empty text keeps the message label's height, so the layout
        // does not jump when an error appears.
        messageLabel.setText(" ");
    }

    public boolean IsComplete() {
        return _complete;
    }

    public String GetDivisionName() {
        // The name is trimmed, so a name of only spaces counts as empty in the OK check.
        return divisionNameField.getText().trim();
    }

    public void SetDivisionName(String name) {
        divisionNameField.setText(name);
    }

    public String GetEventFilter() {
        // The editor holds what the user typed even before it is committed as the selection.
        return String.valueOf(eventComboBox.getEditor().getItem());
    }

    /**
     * Because the combo box is editable, the selection changes even to a value that is not among
     * the race types.
     */
    public void SetEventFilter(String event) {
        eventComboBox.setSelectedItem(event);
    }

    public boolean IsMaleSelected() {
        return maleCheckBox.isSelected();
    }

    public void SetMaleSelected(boolean selected) {
        maleCheckBox.setSelected(selected);
    }

    public boolean IsFemaleSelected() {
        return femaleCheckBox.isSelected();
    }

    public void SetFemaleSelected(boolean selected) {
        femaleCheckBox.setSelected(selected);
    }

    /**
     * Throws NumberFormatException when the trimmed field is not a whole number, such as "12.5" or
     * blank text; OK runs this same parse before accepting.
     */
    public int GetMinAge() {
        return Integer.parseInt(minAgeField.getText().trim());
    }

    public void SetMinAge(int age) {
        minAgeField.setText(String.valueOf(age));
    }

    /**
     * Surrounding spaces are trimmed first, so " 40 " reads as 40.
     */
    public int GetMaxAge() {
        return Integer.parseInt(maxAgeField.getText().trim());
    }

    public void SetMaxAge(int age) {
        maxAgeField.setText(String.valueOf(age));
    }

    private void initComponents() {
        divisionNameLabel = new javax.swing.JLabel();
        divisionNameField = new javax.swing.JTextField();
        eventLabel = new javax.swing.JLabel();
        eventComboBox = new javax.swing.JComboBox();
        maleCheckBox = new javax.swing.JCheckBox();
        femaleCheckBox = new javax.swing.JCheckBox();
        minAgeLabel = new javax.swing.JLabel();
        minAgeField = new javax.swing.JTextField();
        maxAgeLabel = new javax.swing.JLabel();
        maxAgeField = new javax.swing.JTextField();
        messageLabel = new javax.swing.JLabel();
        okButton = new javax.swing.JButton();
        cancelButton = new javax.swing.JButton();

        org.jdesktop.application.ResourceMap resourceMap = org.jdesktop.application.Application.getInstance(torlalor.TorlaLorApp.class).getContext().getResourceMap(RaceViewCreator.class);
        setTitle(resourceMap.getString("Form.title")); // NOI18N
        setName("Form"); // NOI18N

        divisionNameLabel.setText(resourceMap.getString("divisionNameLabel.text")); // NOI18N
        divisionNameLabel.setName("divisionNameLabel"); // NOI18N

        divisionNameField.setColumns(20);
        divisionNameField.setName("divisionNameField"); // NOI18N

        eventLabel.setText(resourceMap.getString("eventLabel.text")); // NOI18N
        eventLabel.setName("eventLabel"); // NOI18N

        // The combo box is editable so an event can be typed freely, which is why GetEventFilter
        // reads the editor rather than the selection.
        eventComboBox.setEditable(true);
        eventComboBox.setToolTipText(resourceMap.getString("eventComboBox.toolTipText")); // NOI18N
        eventComboBox.setName("eventComboBox"); // NOI18N

        maleCheckBox.setText(resourceMap.getString("maleCheckBox.text")); // NOI18N
        maleCheckBox.setName("maleCheckBox"); // NOI18N

        femaleCheckBox.setText(resourceMap.getString("femaleCheckBox.text")); // NOI18N
        femaleCheckBox.setName("femaleCheckBox"); // NOI18N

        minAgeLabel.setText(resourceMap.getString("minAgeLabel.text")); // NOI18N
        minAgeLabel.setName("minAgeLabel"); // NOI18N

        minAgeField.setColumns(4);
        minAgeField.setName("minAgeField"); // NOI18N

        maxAgeLabel.setText(resourceMap.getString("maxAgeLabel.text")); // NOI18N
        maxAgeLabel.setName("maxAgeLabel"); // NOI18N

        maxAgeField.setColumns(4);
        maxAgeField.setName("maxAgeField"); // NOI18N

        messageLabel.setForeground(resourceMap.getColor("messageLabel.foreground")); // NOI18N
        messageLabel.setText(" ");
        messageLabel.setName("messageLabel"); // NOI18N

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
                // Clearing the flag before hiding makes the owner's hide listener ignore this
                // dismissal, even if an earlier OK had set the flag.
                _complete = false;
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
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(divisionNameLabel)
                            .addComponent(eventLabel)
                            .addComponent(minAgeLabel))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(divisionNameField)
                            .addComponent(eventComboBox, 0, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addGroup(layout.createSequentialGroup()
                                .addComponent(minAgeField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(maxAgeLabel)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(maxAgeField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                            .addGroup(layout.createSequentialGroup()
                                .addComponent(maleCheckBox)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(femaleCheckBox))))
                    .addComponent(messageLabel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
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
                    .addComponent(divisionNameLabel)
                    .addComponent(divisionNameField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(eventLabel)
                    .addComponent(eventComboBox, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(maleCheckBox)
                    .addComponent(femaleCheckBox))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(minAgeLabel)
                    .addComponent(minAgeField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(maxAgeLabel)
                    .addComponent(maxAgeField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(messageLabel)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(okButton)
                    .addComponent(cancelButton))
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        pack();
    }

    /**
     * Accepts only a division with a name and whole-number ages; otherwise says what is wrong and
     * stays open.
     */
    private void okButtonActionPerformed(java.awt.event.ActionEvent evt) {
        // The name check comes first, so a nameless division with bad ages shows only the name
        // message.
        if (GetDivisionName().isEmpty()) {
            messageLabel.setText("Give the division a name.");
            return;
        }
        try {
            // The parsed values are discarded; these calls only test whether the two fields parse,
            // and the first failure jumps to the catch.
            GetMinAge();
            GetMaxAge();
        } catch (NumberFormatException e) {
            messageLabel.setText("The ages must be whole numbers.");
            return;
        }
        // The flag is set before hiding, so it is already true when the owner's hide listener
        // calls IsComplete.
        _complete = true;
        setVisible(false);
    }

    private javax.swing.JButton cancelButton;
    private javax.swing.JTextField divisionNameField;
    private javax.swing.JLabel divisionNameLabel;
    private javax.swing.JComboBox eventComboBox;
    private javax.swing.JLabel eventLabel;
    private javax.swing.JCheckBox femaleCheckBox;
    private javax.swing.JCheckBox maleCheckBox;
    private javax.swing.JTextField maxAgeField;
    private javax.swing.JLabel maxAgeLabel;
    private javax.swing.JLabel messageLabel;
    private javax.swing.JTextField minAgeField;
    private javax.swing.JLabel minAgeLabel;
    private javax.swing.JButton okButton;
}
