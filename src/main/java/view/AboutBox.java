package view;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

import presenter.License;
import presenter.Presenter;

/**
 *  /EN/ The About Box of the application.
 */
public class AboutBox extends JDialog implements IProgressText {

    /** Label für den Titel der Anwendung */
    private JLabel titleLabel;
    /** Schließt den ABout-Box */
    public JButton closeButton;
    /**
     * Has no text; it fills grid row 9 so the gap between the warranty text and the Close button
     * comes from its 6-pixel insets.
     */
    public JLabel blankLabel;

    private JLabel companyCaption;
    private JLabel companyName;
    /**
     * Starts with the placeholder text "ExpDate" and is overwritten only when the license is
     * valid.
     */
    private JLabel expDate;
    private JLabel expiringDateCaption;
    private JLabel logoLabel;
    private JLabel copyrightLabel;
    private JLabel warrantyLabel;
    private JLabel licenseTypeCaption;
    /**
     * Shows the license's typeName for a valid license; otherwise it keeps the placeholder
     * "LicTypeValue".
     */
    private JLabel licenseTypeValue;
    private JLabel licenseHolderCaption;
    private JLabel licenseHolderName;
    private JLabel productVersionCaption;
    private JLabel productVersion;

    /**    Standard Constructor */
    public AboutBox(JFrame parent) {
        // The parent frame becomes the dialog's owner.
        super(parent);

        /* Create Controls */
        this.titleLabel = new JLabel();
        this.productVersionCaption = new JLabel();
        this.productVersion = new JLabel();
        this.licenseTypeCaption = new JLabel();
        this.licenseTypeValue = new JLabel();
        this.expiringDateCaption = new JLabel();
        this.expDate = new JLabel();
        this.logoLabel = new JLabel();
        this.licenseHolderCaption = new JLabel();
        this.licenseHolderName = new JLabel();
        this.copyrightLabel = new JLabel();
        this.warrantyLabel = new JLabel();
        this.companyCaption = new JLabel();
        this.companyName = new JLabel();
        this.closeButton = new JButton();
        this.blankLabel = new JLabel();

        /* About Dialog */
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        setTitle("About ETCS Tool");
        // Keeps the dialog above other windows while it is open.
        setAlwaysOnTop(true);
        setBackground(new Color(255, 255, 255));
        setFont(new Font("Tahoma", Font.PLAIN, 12));
        // Sets a lower bound on the window size at 380 by 343 pixels, which also limits what
        // pack() may produce.
        setMinimumSize(new Dimension(380, 343));
        setName("aboutBox");
        setResizable(false);
        // Position comes from each control's gridx and gridy, not from the order of the add calls,
        // so controls can be added in any order.
        getContentPane().setLayout(new GridBagLayout());

        /* titleLabel */
        titleLabel.setFont(titleLabel.getFont().deriveFont(titleLabel.getFont().getStyle() | Font.BOLD, titleLabel.getFont().getSize() + 4));
        titleLabel.setText("ETCS Tool");
        // A new GridBagConstraints is created for each control, so every field not set explicitly
        // falls back to its default and no setting carries over from the previous control.
        GridBagConstraints gridBagConstraints;
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        // A gridwidth of 2 makes the title span both columns. The bold font set above is 4 points
        // larger than the label's default, so a 12-point font becomes 16.
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.insets = new Insets(5, 0, 5, 0);
        getContentPane().add(titleLabel, gridBagConstraints);

        /* productVersionCaption */
        productVersionCaption.setFont(productVersionCaption.getFont().deriveFont(productVersionCaption.getFont().getStyle() | Font.BOLD));
        productVersionCaption.setText("Product Version:");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        // WEST aligns the caption to the left edge of its cell when the column is wider than the
        // text.
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);
        getContentPane().add(productVersionCaption, gridBagConstraints);

        /* productVersion */
        productVersion.setText("Version");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);
        getContentPane().add(productVersion, gridBagConstraints);

        /* licenseTypeCaption */
        licenseTypeCaption.setText("License Type:");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);
        getContentPane().add(licenseTypeCaption, gridBagConstraints);

        /* licenseTypeValue */
        licenseTypeValue.setText("LicTypeValue");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);
        getContentPane().add(licenseTypeValue, gridBagConstraints);

        /* expiringDateCaption */
        expiringDateCaption.setText("Expiring Date:");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);
        getContentPane().add(expiringDateCaption, gridBagConstraints);

        /* expDate */
        expDate.setText("ExpDate");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);
        getContentPane().add(expDate, gridBagConstraints);

        /* logoLabel */
        logoLabel.setHorizontalAlignment(SwingConstants.LEFT);
        // Loads the logo from the classpath as an absolute resource path, relative to the
        // classpath root rather than to this class's package.
        logoLabel.setIcon(new ImageIcon(getClass().getResource("/view/resources/aboutw.png")));
        logoLabel.setFocusable(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        // Row 0 puts the logo above the title in row 1, even though it is added later.
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 2;
        // HORIZONTAL fill stretches the logo label across the full width of both columns; because
        // its alignment is LEFT, the image stays at the left.
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);
        getContentPane().add(logoLabel, gridBagConstraints);

        /* licenseHolderCaption */
        licenseHolderCaption.setText("License Holder:");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);
        getContentPane().add(licenseHolderCaption, gridBagConstraints);

        /* licenseHolderName */
        licenseHolderName.setText("PersonName");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);
        getContentPane().add(licenseHolderName, gridBagConstraints);

        /* copyrightLabel */
        copyrightLabel.setHorizontalAlignment(SwingConstants.CENTER);
        copyrightLabel.setText("Copyright 2018 A. Sample");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.insets = new Insets(6, 6, 6, 6);
        getContentPane().add(copyrightLabel, gridBagConstraints);

        /* warrantyLabel */
        warrantyLabel.setHorizontalAlignment(SwingConstants.CENTER);
        warrantyLabel.setText("This software is provided as is and without any warranty.");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 8;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.insets = new Insets(6, 6, 6, 6);
        getContentPane().add(warrantyLabel, gridBagConstraints);

        /* companyCaption */
        companyCaption.setText("Company:");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);
        getContentPane().add(companyCaption, gridBagConstraints);

        /* companyName */
        companyName.setText("CompanyName");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);
        getContentPane().add(companyName, gridBagConstraints);

        /* closeButton */
        closeButton.setText("Close");
        // The anonymous listener forwards the click to closeBox(), which ends the dialog the same
        // way as closing the window.
        closeButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                closeBox();
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        // Row 10 is the last row. No insets are set, so the button sits directly under the spacer
        // in row 9.
        gridBagConstraints.gridy = 10;
        gridBagConstraints.gridwidth = 2;
        getContentPane().add(closeButton, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 9;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.insets = new Insets(6, 6, 6, 6);
        getContentPane().add(blankLabel, gridBagConstraints);

        // pack() runs before the license values replace the placeholder texts, so the window size
        // is worked out from the placeholders and the minimum size.
        pack();

        /* Show license information */
        License license;
        // The license is fetched once, stored in license and then checked, so the fields read
        // below come from that same object.
        if ((license = Presenter.getLicense()).isValid()) {
            productVersion.setText("1.0 beta 2"); //$NON-NLS-1$
            licenseTypeValue.setText(license.typeName);
            companyName.setText(license.company);
            expDate.setText(license.expiresDate);
            licenseHolderName.setText(license.licenseeName);
        } else {
            // For an invalid license only the version text changes; the type, company, date and
            // holder labels keep their placeholder texts.
            productVersion.setText("1.0 beta 2 Demo"); //$NON-NLS-1$
        }
        // Pressing Enter in the dialog activates Close.
        getRootPane().setDefaultButton(closeButton);
    }

    /** Closes the About Box. */
    private void closeBox() {
        // Releases the dialog's window resources, the same result as the DISPOSE_ON_CLOSE
        // operation set for the window's close box.
        dispose();
    }
}
