#!/usr/bin/env bash
# Installs and starts MariaDB (the program's own store, and "mysql" data sources) and PostgreSQL
# ("postgresql" data sources) on localhost, and creates the store's database and login that
# src/main/resources/application.yml names. Safe to run twice.
set -euo pipefail

if ! command -v mysqld >/dev/null || ! command -v pg_ctlcluster >/dev/null; then
    apt-get update
    DEBIAN_FRONTEND=noninteractive apt-get install -y mariadb-server mariadb-client postgresql
fi

mysqladmin ping >/dev/null 2>&1 || service mariadb start
if ! pg_lsclusters -h | grep -q online; then
    pg_lsclusters -h | grep -q . || pg_createcluster 15 main
    service postgresql start
fi
for i in $(seq 30); do mysqladmin ping >/dev/null 2>&1 && break; sleep 1; done

# The login may create and drop databases: the tests make the two databases they compare.
mysql -uroot <<'SQL'
CREATE DATABASE IF NOT EXISTS sqldelta DEFAULT CHARACTER SET utf8mb4;
CREATE USER IF NOT EXISTS 'sqldelta'@'localhost' IDENTIFIED BY 'sqldelta';
CREATE USER IF NOT EXISTS 'sqldelta'@'127.0.0.1' IDENTIFIED BY 'sqldelta';
GRANT ALL PRIVILEGES ON *.* TO 'sqldelta'@'localhost';
GRANT ALL PRIVILEGES ON *.* TO 'sqldelta'@'127.0.0.1';
FLUSH PRIVILEGES;
SQL

su postgres -c "psql -tAc \"SELECT 1 FROM pg_roles WHERE rolname='sqldelta'\"" | grep -q 1 \
    || su postgres -c "psql -c \"CREATE ROLE sqldelta LOGIN CREATEDB PASSWORD 'sqldelta'\""
echo "MariaDB and PostgreSQL are running on localhost"
