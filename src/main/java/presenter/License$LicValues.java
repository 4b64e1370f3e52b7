package presenter;

/* Possible values of the status of the license file */
enum LicValues {
        LIC_NOT_FOUND,
        XML_ERROR,
        CODE_ERROR,
        LIC_ERROR,
        LIC_OK
    }
