package presenter;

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
