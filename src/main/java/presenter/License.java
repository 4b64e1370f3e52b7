package presenter;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.Namespace;
import org.jdom.input.SAXBuilder;

/**
 * Stores the user's license for the software.
 */
public class License {

    /* Textual representation of the various license types */
    private final String[] typeNames = {
        "NONE", "Personal", "Personal Time Limited", "Education Personal",
        "Education Time Limited", "Company", "Company Time Limited"
    };

    /* The license file contains the following information: */
    
    /* The type of a license */
    private LicTypes licType = LicTypes.NONE;
    /* Set if bit 2 of the license content is set */
    boolean contentFlag = false;
    /* Status of the license file */
    private final LicValues status;
    /* Error message resulting from parsing the license file */
    public String errorMessage = "";
    /* Textual form of the license type */
    public String typeName = "";
    /* Date on which the license expires */
    public String expiresDate = "";
    /* Name of the licensee */
    public String licenseeName = "";
    /* Name of the company holding the license */
    public String company = "";
    /* One-line summary of the license, or of why there is none */
    public String info = "";
    /* Multiplier applied to each 8-byte chunk of the checksum */
    private final long hashMultiplier = -1551950971L;
    
    /**
     * Initializes the license from the given license file.
     *
     * @param file The license file.
     */
    License(File file) {
        if (file == null) {
            status = LicValues.LIC_NOT_FOUND;
            info = "No license file given: demo version.";
            return;
        }
        status = parseLicense(file);
        if (status == LicValues.LIC_OK) {
            info = "Licensed to " + licenseeName + ", " + company + " (" + typeName + " license).";
        } else {
            info = "No valid license: demo version. " + errorMessage;
        }
    }

    /**
     * Extracts the license information from the license file.
     *
     * @param file The license file.
     * @return The license status, i.e., whether o not it is valid.
     */
    private LicValues parseLicense(File file) {
        SAXBuilder builder = new SAXBuilder(false);
        Document document;
        Namespace ns = Namespace.getNamespace("licfilens");
        /* Get current date */
        Calendar currentDate = Calendar.getInstance(Locale.ENGLISH);
        /* Parse license file */
        try {
            document = builder.build(file);
        } catch (JDOMException e) {
            errorMessage = e.toString();
            return LicValues.XML_ERROR;
        } catch (IOException e) {
            errorMessage = e.toString();
            return LicValues.LIC_NOT_FOUND;
        }
        Element root = document.getRootElement();
        /* Get program version number and make sure it is compatible with the license file version number */
        Element prgverElement = root.getChild("prgver", ns);
        if (prgverElement == null) {
            errorMessage = "License not accepted: Program version not specified.";
            return LicValues.XML_ERROR;
        }
        String prgver = prgverElement.getText();
        String[] split = prgver.split(".");
        int major = Integer.MAX_VALUE;
        int minor = Integer.MAX_VALUE;
        if (split != null && split.length > 0) {
            major = Integer.parseUnsignedInt(split[0]);
        }
        split = "1.0 beta 2".split(".");
        if (split != null && split.length > 0) {
            minor = Integer.parseUnsignedInt(split[0]);
        }
        if (major < minor) {
            errorMessage = "License not accepted: License for program version " + prgver + " not valid for this product.";
            return LicValues.LIC_ERROR;
        }
        /* Get license file version number */
        Element licverElement = root.getChild("licver", ns);
        if (licverElement == null) {
            errorMessage = "License not accepted: License version not specified.";
            return LicValues.XML_ERROR;
        }
        String licver = licverElement.getText();
        /* License versions that compare lexicographically below "1." are rejected */
        if (licver.compareTo("1.") < 0) {
            errorMessage = "License not accepted: License version " + licver + " not valid for this product.";
            return LicValues.LIC_ERROR;
        }
        /* Get license type */
        Element lictypeElement = root.getChild("lictype", ns);
        if (lictypeElement == null) {
            errorMessage = "License not accepted: License type not specified.";
            return LicValues.XML_ERROR;
        }
        String lictype = lictypeElement.getText();
        licType = LicTypes.NONE;
        for (int i = 0; i < 7; i++) {
            if (lictype.equals(typeNames[i])) {
                licType = LicTypes.copyValues()[i];
                typeName = typeNames[i];
                break;
            }
        }
        if (licType == LicTypes.NONE) {
            errorMessage = "License not accepted: License type " + lictype + " not valid for this product.";
            return LicValues.LIC_ERROR;
        }
        /* Get license content */
        Element liccontentElement = root.getChild("liccontent", ns);
        if (liccontentElement == null) {
            errorMessage = "License not accepted: License content not specified.";
            return LicValues.XML_ERROR;
        }
        String liccontentStr = liccontentElement.getText();
        int liccontent;
        /* The license content is given as a binary number */
        try {
            liccontent = Integer.valueOf(liccontentStr, 2);
        } catch (NumberFormatException e) {
            errorMessage = "License not accepted: Content code not valid.";
            return LicValues.LIC_ERROR;
        }
        /* Check if a certain flag is set */
        if ((liccontent & 0b0000_0100) != 0) {
            contentFlag = true;
        }
        /* Get creation date */
        Element creation_date_element = root.getChild("creation_date", ns);
        if (creation_date_element == null) {
            errorMessage = "License not accepted: Creation date not specified.";
            return LicValues.XML_ERROR;
        }
        String creation_date = creation_date_element.getText();
        /* Get expiring date */
        Element expires_date_element = root.getChild("expires_date", ns);
        if (expires_date_element == null) {
            errorMessage = "License not accepted: Expiring date not specified.";
            return LicValues.XML_ERROR;
        }
        String expires_date = expires_date_element.getText();
        /* If license is time limited, check if it expired */
        if (licType == LicTypes.EDUCATION_TIME_LIMITED || licType == LicTypes.PERSONAL_TIME_LIMITED || licType == LicTypes.COMPANY_TIME_LIMITED) {
            expiresDate = expires_date;
            Calendar calendar = Calendar.getInstance();
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
            try {
                calendar.setTime(formatter.parse(expires_date));
            } catch (ParseException e) {
                errorMessage = "License not accepted: Expiring date not stated correctly.";
                return LicValues.LIC_ERROR;
            }
            if (calendar.before(currentDate)) {
                errorMessage = "License not accepted: Expiring date exceeded.";
                return LicValues.LIC_ERROR;
            }
        }
        /* Get company name */
        Element company_element = root.getChild("company", ns);
        if (company_element == null) {
            errorMessage = "License not accepted: Company not specified.";
            return LicValues.XML_ERROR;
        }
        company = company_element.getText();
        /* Get license holder's name */
        Element name_element = root.getChild("name", ns);
        if (name_element == null) {
            errorMessage = "License not accepted: Name not specified.";
            return LicValues.XML_ERROR;
        }
        licenseeName = name_element.getText();
        if (licenseeName.isEmpty()) {
            errorMessage = "License not accepted: Name not specified.";
            return LicValues.LIC_ERROR;
        }
        /* Make sure a license code is present */
        Element code_element = root.getChild("code", ns);
        if (code_element == null) {
            errorMessage = "License not accepted: Code not specified.";
            return LicValues.XML_ERROR;
        }
        /* Calculate hash sum of the license data */
        String computedCode = Long.toHexString(computeChecksum(prgver) + computeChecksum(licver) + computeChecksum(lictype) + computeChecksum(liccontentStr) + computeChecksum(creation_date) + computeChecksum(expires_date) + computeChecksum(company) + computeChecksum(licenseeName));
        /* The code stated in the license file must match the code computed from the license data */
        String code = code_element.getTextTrim();
        if (!code.equalsIgnoreCase(computedCode)) {
            errorMessage = "License not accepted: Code doesn't match data.";
            return LicValues.CODE_ERROR;
        }
        return LicValues.LIC_OK;
    }

    /**
     * Checks if the current license status is "license valid".
     *
     * @return True if the license is valid.
     */
    public final boolean isValid() {
        if (status == LicValues.LIC_OK) {
            return true;
        }
        return false;
    }

    /**
     * Computes a 64-bit checksum to integrity-check the license file.
     *
     * @param str The text to compute the checksum for.
     * @return The checksum.
     */
    private static long computeChecksum(String str) {
        long hashSum = 0;
        byte[] byteArray = str.getBytes();
        /*
         * If length of the byte array representing the source string is not
         * dividable by eight, pad it (create larger array). An empty string
         * is padded to eight bytes.
         */
        byte[] paddedByteArray = new byte[(((byteArray.length - 1) / 8) + 1) << 3];
        /* Copy source byte array to padded byte array */
        System.arraycopy(byteArray, 0, paddedByteArray, 0, byteArray.length);
        /* Pad padded byte array with sum of source byte array's elements */
        for (int ii = byteArray.length; ii < paddedByteArray.length; ii++) {
            byte sum = 0;
            for (byte tmpByte : byteArray) {
                sum += tmpByte;
            }
            paddedByteArray[ii] = sum;
        }
        /* Calculate hash sum of 8-byte chunks */
        for (int ii = 0; ii < paddedByteArray.length / 8; ii++) {
            long tmpLong = 0;
            for (int jj = 0; jj < 8; jj++) {
                tmpLong <<= 8;
                tmpLong += paddedByteArray[(ii << 3) + jj];
            }
            hashSum += -1551950971L * tmpLong;
        }
        return hashSum;
    }

    /* Possible license types */
    enum LicTypes {
        NONE,
        PERSONAL,
        PERSONAL_TIME_LIMITED,
        EDUCATION_PERSONAL,
        EDUCATION_TIME_LIMITED,
        COMPANY,
        COMPANY_TIME_LIMITED;

        // copyValues returns a copy of the array of values
        public static LicTypes[] copyValues() {
            return values().clone();
        }
    }

    /* Possible values of the status of the license file */
    enum LicValues {
        LIC_NOT_FOUND,
        XML_ERROR,
        CODE_ERROR,
        LIC_ERROR,
        LIC_OK
    }
}
